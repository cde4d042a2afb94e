/*
 * Fills a list from parallel arrays: the row at a position shows the title at that position in
 * baslik and the drawable resource at the same position in ikon. The row count and the item both
 * come from baslik alone.
 */
package tr.jalvivo.hyper.saglik.urunler;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * List adapter of Kategori and Urunler: one row (layout list) per BASLIK, with the icon of the
 * same index. No image loader exists, so the IMAGE addresses are not downloaded.
 */
public class Adaptor extends BaseAdapter {

	private Activity activity;
	private String[] baslik;
	private int[] ikon;

	public Adaptor(Activity activity, String[] baslik, String[] image, int[] ikon) {
		this.activity = activity;
		this.baslik = baslik;
		this.ikon = ikon;
	}

	public int getCount() {
		return baslik.length;
	}

	public Object getItem(int position) {
		return baslik[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row passed in by the list is reused, and the layout is inflated only when
		// there is none. ikon must be at least as long as baslik, or a position past its end
		// throws.
		View satir = convertView;
		if (satir == null)
			satir = LayoutInflater.from(activity).inflate(R.layout.list, parent, false);

		((TextView) satir.findViewById(R.id.desc)).setText(baslik[position]);
		((ImageView) satir.findViewById(R.id.image)).setImageResource(ikon[position]);
		return satir;
	}
}
