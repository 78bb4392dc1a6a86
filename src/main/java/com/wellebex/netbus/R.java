package com.wellebex.netbus;

public final class R {
    public static final class bool {
        public static final int wellebex_app_net_dns_switch = 0x7f090012;
        public static final int wellebex_app_net_ssl_mutual = 0x7f090014;
        public static final int wellebex_app_net_ssl_trust = 0x7f090015;
        public static final int wellebex_app_net_encrypt_switch = 0x7f090013;
        public static final int wellebex_app_user_push_update_switch = 0x7f09001b;
    }
    public static final class integer {
        public static final int wellebex_app_areaid = 0x7f0b0004;
        public static final int wellebex_app_user_push_caller = 0x7f0b0008;
    }
    public static final class raw {
        public static final int client = 0x7f050001;
        public static final int sever = 0x7f050013;
        public static final int sever_old = 0x7f050014;
    }
    public static final class string {
        public static final int wellebex_app_hosid = 0x7f07003e;
        public static final int wellebex_app_prdcode = 0x7f07004c;
        public static final int wellebex_app_dialog_activity_action = 0x7f070035;
        public static final int wellebex_app_login_activity_action = 0x7f070044;
        public static final int wellebex_app_verify_activity_action = 0x7f07005b;
        public static final int wellebex_app_json_parser = 0x7f070043;
        public static final int wellebex_app_net_des_iv = 0x7f070046;
        public static final int wellebex_app_net_des_key = 0x7f070047;
        public static final int wellebex_app_net_dns_server = 0x7f070048;
        public static final int hundusn_app_net_error_toast = 0x7f070967;
        public static final int wellebex_app_net_ssl_mutual_psw = 0x7f070049;
        public static final int wellebex_app_pay_url = 0x7f07004b;
        public static final int wellebex_app_rest_referral_url = 0x7f07004f;
        public static final int wellebex_app_rest_url = 0x7f070050;
        public static final int wellebex_app_session_manager = 0x7f070052;
        public static final int wellebex_app_udb_auth_client_id = 0x7f070053;
        public static final int wellebex_app_udb_auth_client_secret = 0x7f070054;
        public static final int wellebex_app_udb_auth_rsa_private_key = 0x7f070055;
        public static final int wellebex_app_udb_auth_rsa_public_key = 0x7f070056;
        public static final int wellebex_app_udb_auth_url = 0x7f070057;
        public static final int wellebex_app_udb_url = 0x7f070058;
        public static final int wellebex_app_wd_rest_url = 0x7f07005c;
    }
    public static final class xml {
        public static final int wellebex_hos_servers = 0x7f040008;
    }
}
