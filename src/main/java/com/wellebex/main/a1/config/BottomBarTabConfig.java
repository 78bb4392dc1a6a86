/*
 * Builds the bottom-bar tab list from an XML raw resource using a pull parser. getBarTabConfig
 * opens the resource, passes the stream to parserConfigInfos and closes it, and returns null if
 * anything there throws. The parser starts a new entity at each tab start tag, fills it from the
 * child elements, and appends it at the tab end tag, so tabs keep their document order. Logo, name
 * and toolbar-title values are resource names, which are resolved to ids in the app package; the
 * other fields are parsed as an int or booleans, or kept as text.
 */
package com.wellebex.main.a1.config;

import android.content.Context;
import android.util.Xml;

import com.wellebex.R;
import com.wellebex.core.app.Ioc;
import com.wellebex.main.a1.entity.config.BottomBarTabConfigEntity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class BottomBarTabConfig {

	public static List<BottomBarTabConfigEntity> getBarTabConfig(Context context) {
		List<BottomBarTabConfigEntity> tabConfigs = null;
		// try-with-resources closes the stream even when parsing throws.
		try (InputStream is = context.getResources().openRawResource(R.raw.wellebex_main_bottombar_config)) {
			tabConfigs = parserConfigInfos(is, context);
		} catch (Exception e) {
		}
		// Null when opening or parsing failed. An empty list when the document has no tab
		// elements.
		return tabConfigs;
	}

	private static List<BottomBarTabConfigEntity> parserConfigInfos(InputStream is, Context context) throws Exception {
		List<BottomBarTabConfigEntity> tabConfigEntities = null;
		BottomBarTabConfigEntity tabLogResponse = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		int eventType = parser.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// START_DOCUMENT is the parser's first event, so the list exists before any
					// tab end tag is handled.
					tabConfigEntities = new ArrayList<>();
					break;
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if ("tab".equals(name)) {
						// Child elements fill whichever entity was started most recently.
						tabLogResponse = new BottomBarTabConfigEntity();
					} else if ("tabLogo".equals(name)) {
						try {
							// nextText reads the element's text and leaves the parser on its end
							// tag. The END_TAG case acts only on "tab", so these field end tags
							// pass through without effect.
							String tabLogoValue = parser.nextText();
							// getIdentifier returns 0 when no drawable has that name, so an
							// unknown logo name sets id 0 rather than throwing.
							int tabLogoId = context.getResources().getIdentifier(tabLogoValue, "drawable", context.getPackageName());
							tabLogResponse.setTabLogo(tabLogoId);
						} catch (Exception e) {
							Ioc.getIoc().getLogger().e(e);
						}
					} else if ("tabName".equals(name)) {
						try {
							String nameValue = parser.nextText();
							int nameId = context.getResources().getIdentifier(nameValue, "string", context.getPackageName());
							tabLogResponse.setTabName(nameId);
						} catch (Exception e) {
							Ioc.getIoc().getLogger().e(e);
						}
					} else if ("tabCode".equals(name)) {
						try {
							String codeValue = parser.nextText();
							// Non-numeric text throws NumberFormatException. It is logged, and
							// tabCode is left as it was.
							tabLogResponse.setTabCode(Integer.parseInt(codeValue));
						} catch (Exception e) {
							Ioc.getIoc().getLogger().e(e);
						}
					} else if ("toolBarTitle".equals(name)) {
						try {
							String toolBarTitle = parser.nextText();
							int toolBarTitleId = context.getResources().getIdentifier(toolBarTitle, "string", context.getPackageName());
							tabLogResponse.setToolBarTitle(toolBarTitleId);
						} catch (Exception e) {
							Ioc.getIoc().getLogger().e(e);
						}
					} else if ("showToolBar".equals(name)) {
						try {
							String showToolBar = parser.nextText();
							// parseBoolean gives true only for "true", ignoring case, and false
							// for any other text without throwing. The catch therefore handles
							// read failures, and in that case it falls back to showing the
							// toolbar.
							tabLogResponse.setShowToolBar(Boolean.parseBoolean(showToolBar));
						} catch (Exception e) {
							Ioc.getIoc().getLogger().e(e);
							tabLogResponse.setShowToolBar(true);
						}
					} else if ("fragmentClass".equals(name)) {
						// Unlike the other fields, a failure here is not caught locally. It ends
						// the whole parse, and getBarTabConfig then returns null.
						String fragmentClass = parser.nextText();
						tabLogResponse.setFragmentClass(fragmentClass);
					} else if ("selected".equals(name)) {
						try {
							String selected = parser.nextText();
							tabLogResponse.setSelected(Boolean.parseBoolean(selected));
						} catch (Exception e) {
							Ioc.getIoc().getLogger().e(e);
						}
					} else if ("canSlide".equals(name)) {
						try {
							String canSlide = parser.nextText();
							tabLogResponse.setCanSlide(Boolean.parseBoolean(canSlide));
						} catch (Exception e) {
							Ioc.getIoc().getLogger().e(e);
						}
					} else if ("showSearchBtn".equals(name)) {
						try {
							String showSearchBtn = parser.nextText();
							tabLogResponse.setShowSearchBtn(Boolean.parseBoolean(showSearchBtn));
						} catch (Exception e) {
							Ioc.getIoc().getLogger().e(e);
						}
					}  else if ("needLogined".equals(name)) {
						try {
							String needLogined = parser.nextText();
							tabLogResponse.setNeedLogined(Boolean.parseBoolean(needLogined));
						} catch (Exception e) {
							Ioc.getIoc().getLogger().e(e);
						}
					} else if ("needRedPoint".equals(name)) {
						try {
							String needRedPoint = parser.nextText();
							tabLogResponse.setNeedRedPoint(Boolean.parseBoolean(needRedPoint));
						} catch (Exception e) {
							Ioc.getIoc().getLogger().e(e);
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if ("tab".equals(parser.getName())) {
						// An entity is added only when its tab element closes, so a tab with no
						// closing tag is never added.
						tabConfigEntities.add(tabLogResponse);
					}
					break;
			}

			// Advances to the next event. The loop ends once the parser reports END_DOCUMENT.
			eventType = parser.next();
		}
		return tabConfigEntities;
	}
}
