package allavel.photo.frame.pro.util;

import android.content.Context;

import java.util.Vector;

import allavel.photo.frame.lib.R;
import allavel.photo.frame.pro.model.PomCoongAppModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class MParser {

    public static void parseListAdsModel(Context context, JSONObject result, Vector<PomCoongAppModel> listAdsModel) {
        try {
            // Null input, or a success value other than 1, leaves both the vector and the JSON
            // untouched.
            if (result == null) return;
            if (result.getInt(context.getString(R.string.success)) == 1) {
                String listStoredApp[] = MConfig.getOlalaPackageStorage(context);
                JSONArray list = result.getJSONArray(context.getString(R.string.data));
                JSONArray newList = new JSONArray();
                for (int i = 0; i < list.length(); i++) {
                    JSONObject jsonObject = list.getJSONObject(i);
                    int comicID = jsonObject.getInt(context.getString(R.string.api_comic_list_id));
                    String comicName = jsonObject.getString(context.getString(R.string.api_comic_list_name));
                    String comicPackageName = jsonObject.getString(context.getString(R.string.api_comic_list_package));
                    String comicDescription = jsonObject.getString(context.getString(R.string.api_comic_list_des));
                    String comicUri = jsonObject.getString(context.getString(R.string.api_comic_list_photo));
                    // Priority arrives as a string and is parsed here. A non-numeric value throws
                    // and ends the loop through the catch below, leaving the models added so far
                    // in the vector and the data array not replaced.
                    int priority = Integer.valueOf(jsonObject.getString(context.getString(R.string.api_comic_list_priority)));
                    PomCoongAppModel model = new PomCoongAppModel();
                    model.setComicId(comicID);
                    model.setComicName(comicName);
                    model.setComicPackageName(comicPackageName);
                    model.setComicDescription(comicDescription);
                    model.setComicUri(comicUri);
                    // A priority of zero is mapped to 99.
                    model.setPriority((priority == 0) ? 99 : priority);
                    if (model.getComicPackageName().startsWith("http://")) continue;
                    if (model.getComicPackageName().equalsIgnoreCase(context.getPackageName()))
                        continue;
                    boolean check = false;
                    // Compares exactly and case-sensitively against the stored names, unlike the
                    // own-package check above.
                    for (int j = 0; j < listStoredApp.length; j++) {
                        if (model.getComicPackageName().equals(listStoredApp[j])) {
                            check = true;
                            break;
                        }
                    }
                    if (check == false) {
                        if (model.getPriority() != 0)
                            listAdsModel.add(0, model);
                        else listAdsModel.add(model);
                        newList.put(jsonObject);
                    }
                }
                result.put(context.getString(R.string.data), newList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
