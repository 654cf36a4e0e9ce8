/*
 * An empty type that is passed through ImageCallback for each image load.
 */
package imaging

class ImageRequest
