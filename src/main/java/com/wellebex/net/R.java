package com.wellebex.net;

public final class R {
	
    public static final class raw {
    	
    	
        public static final int client = 0x7f060001;
        
        
        public static final int sever = 0x7f060013;
        
        
        public static final int sever_old = 0x7f060014;
    }
    public static final class bool {
  
        public static final int wellebex_app_net_encrypt_switch = 0x7f090013;
  
        
        public static final int wellebex_app_net_dns_switch = 0x7f090012;

    
        public static final int wellebex_app_net_ssl_mutual = 0x7f090014;

     
        public static final int wellebex_app_net_ssl_trust = 0x7f090015;
    }
    public static final class string {
        
        public static final int wellebex_app_json_parser = 0x7f070043;

        
        public static final int wellebex_app_net_des_iv = 0x7f070046;

        
        public static final int wellebex_app_net_des_key = 0x7f070047;

        
        public static final int wellebex_app_net_dns_server = 0x7f070048;

        
        public static final int wellebex_app_net_ssl_mutual_psw = 0x7f070049;

        
        public static final int wellebex_app_session_manager = 0x7f070052;

        
        public static final int hundusn_app_net_error_toast = 0x7f070967;
    }
}
