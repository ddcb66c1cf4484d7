/*
 * Serializable record of an image's path, caption and pixel size, with width and height starting
 * at 0.
 */
package allavel.photo.frame.pro.model;

import java.io.Serializable;

public class ImageInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	public String filePath;
	public String caption;
	public int width = 0;
	public int height = 0;
}
