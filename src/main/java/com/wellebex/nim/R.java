package com.wellebex.nim;

public final class  R  {
    public static final class  string  {
          /**
           *  自定义消息的解析器
           */
        public static final int wellebex_im_custom_parser = 0x7f07024f;
    }
}
