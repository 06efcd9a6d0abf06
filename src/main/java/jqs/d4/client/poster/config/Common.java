/*
 * Shared constants: a login flag key, a fixed image address, push keys, and numeric codes for
 * account and bank-card states.
 */
package jqs.d4.client.poster.config;

public class Common {

	public static final String ISLOGIN = "isLogin";
	public static final String Image = "http://oss-image.poster-service.example/customer/c18126d0c650c2b3cee4f3ceb8aa3e641478772028624.jpg";


	public static class Push {
		public static final String PUSH_STATE = "PushState";
		public static final String PUSH_TYPE_CUSTOMER_PREFIX = "C";
	}

	public static class User {

		public static final int STATE_APPLY = 0;  // 审核中
		public static final int STATE_DENY = 1;   // 未通过
		public static final int STATE_LEGAL = 2;  // 合法状态
		public static final int STATE_OFFLINE = 3; // 合法状态离线
		public static final int STATE_ONLINE = 4;  // 合法状态在线
        //银行卡状态

		public static final int BANK_STATE_WAIT = 0;
		/**
		 * Bank codes reuse the values 0 to 3, so 1 means BANK_STATE_APPLY here but STATE_DENY
		 * above; read each code only against its own set.
		 */
		public static final int BANK_STATE_APPLY = 1;
		public static final int BANK_STATE_DENY = 2;
		public static final int BANK_STATE_LEGAL = 3;
	}
}
