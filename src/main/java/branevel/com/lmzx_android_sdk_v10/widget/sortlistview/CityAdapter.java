package branevel.com.lmzx_android_sdk_v10.widget.sortlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import branevel.com.lmzx_android_sdk_v10.R;

/**
 * The sorted city list. Each city whose sort letter differs from the one before carries a letter
 * header; a city flagged "yes" shows its check mark and the title colour.
 */
public class CityAdapter extends BaseAdapter {
    private final Context context;
    private final List<CityItem> list;

    public CityAdapter(Context context, List<CityItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ac_city_item, parent, false);
        }
        CityItem item = list.get(position);
        TextView catalog = (TextView) convertView.findViewById(R.id.catalog);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        ImageView chosen = (ImageView) convertView.findViewById(R.id.ivchosen);
        boolean first = position == getPositionForSection(getSectionForPosition(position));
        catalog.setVisibility(first ? View.VISIBLE : View.GONE);
        catalog.setText(item.getSortLetter());
        title.setText(item.getAreaName());
        boolean selected = "yes".equals(item.getSelectedFlag());
        chosen.setVisibility(selected ? View.VISIBLE : View.GONE);
        title.setTextColor(context.getResources().getColor(selected ? R.color.title_color : R.color.lmzx_city_text));
        return convertView;
    }

    /** The first position whose sort letter is the given char, or -1. */
    public int getPositionForSection(int section) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSortLetter().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    /** The char of the sort letter at a position. */
    private int getSectionForPosition(int position) {
        return list.get(position).getSortLetter().charAt(0);
    }
}
