package allavel.photo.frame.pro.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the JPEG files that SaveImageTask writes.
 */
public class FileExtensionFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String name) {
        // Case is ignored, so "A.JPG" passes, but ".jpeg" and every other extension are left out.
        return name.toLowerCase().endsWith(".jpg");
    }
}
