/*
 * Binds one entry of a text popup menu list. The entry equal to the current menu value is coloured
 * with the primary colour, and all others with the default black. It inflates the same popup menu
 * layout as MapArrondListViewHolder but looks up the TextView by id.
 */
package com.wellebex.hosnavi.a1.viewholder;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;

public class MapTelListViewHolder extends ViewHolderBase<String>
{
    private TextView textView;

    private String arrondCurrentMenu;
    private Resources resources;

    public MapTelListViewHolder(String arrondCurrentMenu, Resources resources) {
        this.arrondCurrentMenu = arrondCurrentMenu;
        this.resources = resources;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.wellebex_popupwindow_menu_textview, null);
        textView = (TextView) view.findViewById(R.id.textView);
        return view;
    }

    @Override
    public void showData(int position, String itemData, View convertView) {
        textView.setText(itemData);
        // 当当前菜单项等于当前列表项,字体颜色高亮.否则默认样式
        if (itemData.equals(arrondCurrentMenu)) {
            // Only the text colour changes. Unlike MapArrondListViewHolder, there is no check
            // drawable and no fallback to the first row when the current value is blank.
            textView.setTextColor(resources.getColor(R.color.wellebex_app_color_primary));
        } else {
            textView.setTextColor(resources.getColor(R.color.wellebex_app_color_87_black));
        }
    }

}
