package br.com.callerix.activity.util;

/**
 * Choices of the PCD map: sensor products (labels in ALL, codes in ALL_CODES, index-aligned) and
 * periods.
 */
public class PCDOptions {

    public static class PRODUCTS {
        /**
         * Code and label of the default product.
         */
        public static String[] Rain = {"chuva", "Chuva (mm)"};

        public static String[] ALL = {Rain[1], "Temperatura (°C)", "Umidade (%)", "Vento (km/h)", "Pressão (hPa)"};
        public static String[] ALL_CODES = {Rain[0], "temperatura", "umidade", "vento", "pressao"};
    }

    public static class INTERVAL {
        public static String[] ALL = {"1h", "3h", "6h", "12h", "24h", "48h", "72h"};
    }
}
