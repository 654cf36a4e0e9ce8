/*
 * An empty type returned by ImageCallback.createDescriptor.
 */
package imaging

class ImageDescriptor
