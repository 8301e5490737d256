package com.melverex.nadernabil;

public class AppConfig {
    /**
     * Same host as the base URL in CategoryDetailActivity; keep both in step.
     */
    public static final String BASE_URL ="https://store.example/"; // تأكد من أن الرابط صحيح
    public static final int CONNECTION_TIMEOUT = 30; // مهلة الاتصال
    public static final int READ_TIMEOUT = 30; // مهلة القراءة
    public static final int WRITE_TIMEOUT = 30; // مهلة الكتابة
}
