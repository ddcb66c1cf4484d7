/*
 * Callback that reports which position of a RecyclerView adapter was clicked.
 */
package allavel.photo.frame.pro.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemClickListenerDelegate {
	public void onClicked(RecyclerView.Adapter<?> adapter, int position);

}
