/*
 * Holds the server base addresses used by the network layer, chosen once when the class loads. The
 * static block switches on host, whose initializer has already run because static initializers
 * execute in source order.
 */
package com.privavo.spokesman.common.data.mode;

/*
* 网络请求路径变量
* */
public class NetworkConstants {

    public static String HOUGE_URL = ""; // 接口地址
    public static String IMG_SERVE = ""; // 图片服务地址


    public static String PATH = "/storage/"; // 存储地址

    public static String PIC_SMALL = ""; // 缩小图片

    public static String REFUND_URL = ""; // 退款

    //测试环境 HOST=0
    //正式环境 Host=1

    public static int host = 1;

    static {

//        请求配置

        switch (host) {
            case 0://测试环境
                HOUGE_URL = "https://test-fire.shop-backend.example/";
                IMG_SERVE = "https://img.shop-backend.example/";
                PIC_SMALL = "@200w";
                REFUND_URL = "https://test-water.shop-backend.example/";

                break;
            case 1://正式环境
                HOUGE_URL = "https://fire.shop-backend.example/";
                IMG_SERVE = "https://img.shop-backend.example/";
                PIC_SMALL = "@200w";
                REFUND_URL = "https://water.shop-backend.example/";



                break;
            // Any other host value leaves the addresses empty, so NetRequest sends relative paths
            // with no server prefix.
            default:
                break;


        }
        // -Dspokesman.server=http://127.0.0.1:PORT/ points the app at a server on this machine.
        String server = System.getProperty("spokesman.server");
        // The property overrides HOUGE_URL, IMG_SERVE and REFUND_URL only; PATH and PIC_SMALL keep
        // their values.
        if (server != null) {
            HOUGE_URL = server;
            IMG_SERVE = server;
            REFUND_URL = server;
        }
    }
}
