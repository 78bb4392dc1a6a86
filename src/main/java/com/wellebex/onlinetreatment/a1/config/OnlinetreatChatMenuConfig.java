/*
 * Builds the bottom chat function menu from an XML raw resource. getChatMenuList parses the
 * resource through parserConfigInfos into a map keyed by function code, caches that map in the
 * shared instance, then returns the entries for the requested codes in the order asked. A toast is
 * shown for each requested code that has no entry. Once the cache is filled, later calls ignore
 * resourceId, so the first resource parsed serves every later request.
 */
package com.wellebex.onlinetreatment.a1.config;

import android.content.Context;
import android.util.Xml;

import com.wellebex.base.util.ToastUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.onlinetreatment.a1.contants.OnlinetreatChatMenus;
import com.wellebex.ui.chatwidget.entity.ChatFunctionRes;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 在线治疗界面 底部聊天菜单
 */
public class OnlinetreatChatMenuConfig {

    private static OnlinetreatChatMenuConfig chatMenuConfig;

    /**
     * Lazily creates the shared instance; its menu cache lives as long as the process.
     */
    public static OnlinetreatChatMenuConfig getInstance() {
        if (chatMenuConfig == null) {
            synchronized (OnlinetreatChatMenuConfig.class) {
                chatMenuConfig = new OnlinetreatChatMenuConfig();
            }
        }
        return chatMenuConfig;
    }

    /** 图标信息缓存 */
    private Map<String, ChatFunctionRes> chatMenuCache = null;

    /**
     * 获取在线治疗，底部的菜单列表<br/>
     * 参数[String[] menuCodes] string数组<br/>
     * 传入要显示的功能码，没有对应的图标，则弹出提示：没有code为%s的菜单功能<br/>
     */
    public List<ChatFunctionRes> getChatMenuList(String[] menuCodes, int resourceId) {

        // 如果要查询的代码为空，则直接返回null
        if (menuCodes == null || menuCodes.length == 0) {
            // Empty input gives null, whereas codes that match nothing give an empty list.
            return null;
        }
        // 缓存的菜单
        if (chatMenuCache == null) {
            InputStream inputStream = null;
            try {
                Context context = Ioc.getIoc().getApplication().getApplicationContext();
                inputStream = context.getResources().openRawResource(resourceId);
                // A parse exception is logged and leaves the cache null, so the next call tries
                // the resource again.
                chatMenuCache = parserConfigInfos(inputStream, context);

            } catch (Exception e) {
                Ioc.getIoc().getLogger().e(e);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        Ioc.getIoc().getLogger().e(e);
                    }
                }
            }
        }

        List<ChatFunctionRes> chatMenuList = new ArrayList<ChatFunctionRes>();

        // 遍历该传进来的code数组，找到对应的菜单
        if (chatMenuCache != null) {
            int i = 0;
            int count = menuCodes.length;
            // Output follows input order, and a duplicated code adds the same object twice; for
            // example {"CAMERA","XYZ"} yields one entry plus a toast naming XYZ.
            for (; i < count; i++) {
                String menuCode = menuCodes[i];
                ChatFunctionRes chatMenu = chatMenuCache.get(menuCode);

                if (chatMenu != null) {
                    
                    chatMenuList.add(chatMenu);
                    
                } else {
                    ToastUtil.showCustomToast(Ioc.getIoc().getApplication()
                            .getApplicationContext(), "没有code为" + menuCode
                            + "的菜单功能。");
                }
            }
        }

        return chatMenuList;
    }

    /**
     * 解析传进来的xml流，并且转换成Map
     */
    private Map<String, ChatFunctionRes> parserConfigInfos(
            InputStream inputStream, Context context) throws Exception {

        Map<String, ChatFunctionRes> chatMenuMap = null;
        ChatFunctionRes chatMenu = null;
        
        // Holds the code of the chatFunction element currently being read until its end tag, where
        // it becomes the map key.
        String functionCode = null;
        // 报文解析工具
        XmlPullParser xmlPullParser = Xml.newPullParser();
        // 对报文设置 流解析
        xmlPullParser.setInput(inputStream, "UTF-8");

        int eventType = xmlPullParser.getEventType();
        String key;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
            case XmlPullParser.START_DOCUMENT:
                // START_DOCUMENT is the parser's first event, so the map exists before any tag is
                // handled.
                chatMenuMap = new HashMap<String, ChatFunctionRes>();
                break;

            case XmlPullParser.START_TAG: // 开始标签
                // 获得节点名
                key = xmlPullParser.getName();

                if ("chatFunction".equals(key)) {
                    // Each chatFunction start tag creates a fresh object, which the child tags
                    // below then fill.
                    chatMenu = new ChatFunctionRes();

                } else if ("funId".equals(key)) {
                    // nextText consumes the element text and leaves the parser on the funId end
                    // tag, so the END_TAG case sees that tag and not chatFunction's.
                    functionCode = xmlPullParser.nextText();

                    try {
                        // Codes that getChatMenuId does not know give id 0 instead of an error.
                        int funId = OnlinetreatChatMenus.getChatMenuId(functionCode);
                        chatMenu.setFunId(funId);

                    } catch (Throwable e) {
                        Ioc.getIoc().getLogger().e(e);
                    }

                } else if ("funName".equals(key)) {

                    try {
                        // The element holds a string resource name that is resolved in the app's
                        // own package; an unknown name gives id 0, getString then throws, and the
                        // error is logged with the name left unset.
                        String nameId = xmlPullParser.nextText();
                        String funName = context.getString(context.getResources().getIdentifier(
                                nameId, "string", context.getPackageName()));

                        chatMenu.setFunName(funName);
                    } catch (Throwable e) {
                        Ioc.getIoc().getLogger().e(e);
                    }

                } else if ("funPicName".equals(key)) {
                    chatMenu.setFunPicName(xmlPullParser.nextText());
                } else if ("newFlag".equals(key)) {
                    try {
                        // Boolean.valueOf is true only for "true" in any case; any other text
                        // gives false.
                        chatMenu.setNewFlag(Boolean.valueOf(xmlPullParser.nextText()));
                    } catch (Throwable e) {
                        Ioc.getIoc().getLogger().e(e);
                    }
                }

                break;

            case XmlPullParser.END_TAG: // 结束标签
                key = xmlPullParser.getName();

                // 如果获取到节点信息，并且菜单功能code不为空，则加入到Map中
                if ("chatFunction".equals(key) && !Handler_String.isBlank(functionCode)) {

                    // 将菜单放到HashMap里面
                    chatMenuMap.put(functionCode, chatMenu);
                    // 完事了把code置为null
                    functionCode = null;
                }
                break;
            }
            eventType = xmlPullParser.next();
        }

        return chatMenuMap;
    }
}
