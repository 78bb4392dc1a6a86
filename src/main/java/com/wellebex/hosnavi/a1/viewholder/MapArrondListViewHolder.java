/*
 * Binds one entry of a text popup menu list. The entry matching the current menu value is
 * highlighted with a check drawable on the right and the primary colour. createView keeps the
 * inflated root itself as the TextView, and showData then updates it.
 */
package com.wellebex.hosnavi.a1.viewholder;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_String;

public class MapArrondListViewHolder extends ViewHolderBase<String>
{

    private TextView textView;
    private String arrondCurrentMenu;
    private Resources resources;

    public MapArrondListViewHolder(String arrondCurrentMenu, Resources resources) {
        this.arrondCurrentMenu = arrondCurrentMenu;
        this.resources = resources;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.wellebex_popupwindow_menu_textview, null);
        textView = (TextView) view;
        return view;
    }

    @Override
    public void showData(int position, String itemData, View convertView) {
        textView.setText(itemData);
        // 当当前菜单项等于当前列表项||当前菜单项为空时,选择第一项,当前列表项增加图片,字体颜色高亮.否则默认样式
        if (itemData.equals(arrondCurrentMenu) || (Handler_String.isBlank(arrondCurrentMenu) && (position == 0))) {
            // The second condition makes the first row the default choice. When Handler_String
            // reports the current value as blank, position 0 is highlighted even though no text
            // matches. For example, items "A" and "B" with a current value of "" highlight "A".
            textView.setCompoundDrawablesWithIntrinsicBounds(null,
                                                             null,
                                                             resources.getDrawable(R.drawable.wellebex_hosnavi_screen_choose),
                                                             null);
            textView.setTextColor(resources.getColor(R.color.wellebex_app_color_primary));
        } else {
            // Both the drawable and the colour are reset, so a highlight from an earlier bind on
            // this view does not linger.
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            textView.setTextColor(resources.getColor(R.color.wellebex_app_color_87_black));
        }
    }

}
