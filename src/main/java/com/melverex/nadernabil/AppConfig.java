package com.melverex.nadernabil;

public class AppConfig {
    /**
     * The shop server that every request is built from. The system property
     * "nadernabil.base_url" points it elsewhere (a run or a test on this machine).
     */
    public static final String BASE_URL = System.getProperty("nadernabil.base_url", "https://store.example/"); // تأكد من أن الرابط صحيح
    public static final int CONNECTION_TIMEOUT = 30; // مهلة الاتصال
    public static final int READ_TIMEOUT = 30; // مهلة القراءة
    public static final int WRITE_TIMEOUT = 30; // مهلة الكتابة
}
