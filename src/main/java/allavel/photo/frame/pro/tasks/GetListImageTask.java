/*
 * Background task whose result is MConfig's image gallery, loaded only when a connection is
 * reported.
 */
package allavel.photo.frame.pro.tasks;

import allavel.photo.frame.pro.util.MConfig;

public class GetListImageTask extends MAsyncTask {

	@Override
	protected Object getResult() {
		return MConfig.getImageGallery();
	}
}
