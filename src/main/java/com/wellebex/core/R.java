package com.wellebex.core;

public final class R {
  public static final class string {
    /** 数据库名字 */
    public static final int wellebex_app_db_name = 0x7f070031;
    /** 额外的application */
    public static final int wellebex_app_extra_application = 0x7f070039;
    /** 管理器 */
    public static final int wellebex_app_http_manager = 0x7f07003f;
    /** 服务器工厂管理器 */
    public static final int wellebex_app_server_manager = 0x7f070051;
  }

  public static final class raw {
    public static final int hsinject = 0x7f060002;
  }

  public static final class integer {
    /** 数据库版本号 */
    public static final int wellebex_app_db_version = 0x7f0b0005;
  }
}
