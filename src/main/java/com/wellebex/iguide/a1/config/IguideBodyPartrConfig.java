/*
 * Loads body-part regions from an XML raw resource and keeps them in a static cache keyed by
 * resource id, so a resource that parsed successfully is not read again. getBodyPartConfig looks
 * in the cache, opens the raw resource, hands the stream to parserConfigInfos and stores what
 * comes back. parserConfigInfos walks the pull-parser events and builds one BodyPartData from the
 * coords, id and name attributes of each "part" element.
 */
package com.wellebex.iguide.a1.config;

import android.content.Context;
import android.util.SparseArray;
import android.util.Xml;

import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.ui.medclientuikit.BodyPartData;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class IguideBodyPartrConfig {

	/**
	 * Keyed by raw resource id and static, so every caller in the process shares the same parsed
	 * lists.
	 */
	private static SparseArray<List<BodyPartData>> bodyPartCache = new SparseArray<List<BodyPartData>>();

	/**
	 * Init body part config data.
	 *
	 * @param context
	 *            the context
	 */
	public static List<BodyPartData> getBodyPartConfig(Context context, int resId) {
		List<BodyPartData> bodyPartDatas = bodyPartCache.get(resId);
		if (Handler_Verify.isListTNull(bodyPartDatas)) {
			try {
				InputStream is = context.getResources().openRawResource(resId);
				try {
					bodyPartDatas = parserConfigInfos(is, context);
				} finally {
					// Closed in finally so the stream is released even when parsing throws; that
					// exception then reaches the outer catch, which logs it and returns null
					// without caching anything.
					is.close();
				}
				// A list that isListTNull rejects is stored and returned as null rather than as an
				// empty list.
				if (Handler_Verify.isListTNull(bodyPartDatas)) {
					bodyPartDatas = null;
				}
				bodyPartCache.put(resId, bodyPartDatas);
			} catch (Exception ex) {
				Ioc.getIoc().getLogger().e(ex);
				bodyPartDatas = null;
			}
		}
		return bodyPartDatas;
	}

	private static List<BodyPartData> parserConfigInfos(InputStream xml, Context context) throws Exception {
		List<BodyPartData> bodyPartDatas = null;
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(xml, "UTF-8");
		int event = pullParser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				// A fresh parser reports START_DOCUMENT first, so the list exists before any
				// "part" tag is added to it.
				bodyPartDatas = new ArrayList<BodyPartData>();
				break;
			case XmlPullParser.START_TAG:
				if (pullParser.getName().equals("part")) {
					BodyPartData bodyPart = BodyPartData.fromString(pullParser.getAttributeValue(null, "coords"));
					try {
						// A missing or non-numeric id makes Long.valueOf throw; the part is kept
						// with id 0 instead of being dropped.
						bodyPart.setId(Long.valueOf(pullParser.getAttributeValue(null, "id")));
					} catch (Exception ex) {
						Ioc.getIoc().getLogger().e(ex);
						bodyPart.setId(0L);
					}
					bodyPart.setName(pullParser.getAttributeValue(null, "name"));
					bodyPartDatas.add(bodyPart);
				}
				break;
			default:
				break;
			}
			event = pullParser.next();
		}
		return bodyPartDatas;
	}
}
