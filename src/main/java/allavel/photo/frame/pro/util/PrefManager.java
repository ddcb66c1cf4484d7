/*
 * Reads gallery settings from the app-private preferences file "GALLERY", which the constructor
 * opens once per instance.
 */
package allavel.photo.frame.pro.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    private SharedPreferences preferences;

    public PrefManager(Context context) {
        preferences = context.getSharedPreferences("GALLERY", Context.MODE_PRIVATE);
    }

    /**
     * Defaults to 3 when nothing is stored.
     */
    public int getNoOfGridColumns() {
        return preferences.getInt("GRID_COLUMNS", 3);
    }
}
