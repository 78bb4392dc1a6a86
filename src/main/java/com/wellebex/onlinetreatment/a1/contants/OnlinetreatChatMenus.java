/*
 * Lists the chat menu functions with their numeric ids; getChatMenuId turns the name strings found
 * in the menu XML into those ids.
 */
package com.wellebex.onlinetreatment.a1.contants;

public enum OnlinetreatChatMenus 
{
    /** 拍照 */
    CAMERA(1),
    
    /** 图片 */
    PHOTO(2),
    
    /** 常用语 */
    COMMWORDS(3),
    
    /** 文档 */
    DOCUMENT(9),
    
    /** 位置 */
    LOCATION(10),
    
    /** 处方单 */
    UPLOADPRESCRIPTION(11);
    
    /**
     * The ids are not contiguous (1, 2, 3, 9, 10, 11); this value is what the menu parser stores
     * with setFunId.
     */
    private int id;
    
    private OnlinetreatChatMenus(int id)
    {
        this.id = id;
    }
    
    /**
     * 获取实际的ID值
     */
    public int getId()
    {
        return id;
    }
    
    /**
     * 用于XML里面获取实际图标枚举值
     * @param menuCode enum的name值
     */
    public static int getChatMenuId(String menuCode)
    {
        // Matching is exact and case-sensitive, and null is compared safely: "PHOTO" gives 2,
        // while "photo", null or an unknown name gives 0.
        int id = 0;
        if ("CAMERA".equals(menuCode))
        {
            id = CAMERA.getId();
        }
        else if ("PHOTO".equals(menuCode))
        {
            id = PHOTO.getId();
        }
        else if ("COMMWORDS".equals(menuCode))
        {
            id = COMMWORDS.getId();
        }
        else if ("DOCUMENT".equals(menuCode))
        {
            id = DOCUMENT.getId();
        }
        else if ("LOCATION".equals(menuCode))
        {
            id = LOCATION.getId();
        }
        else if ("UPLOADPRESCRIPTION".equals(menuCode)) {
            id = UPLOADPRESCRIPTION.getId();
        }
        return id;
    }
    
    
}
