/*
 * Holds the app's endpoint URLs as static strings, each passed through local so one system
 * property can redirect them all to another server. The two private bases are rewritten once and
 * then concatenated with paths. Subseasonal image URLs are rewritten in the SubseasonalImages
 * constructor instead. Many strings end in "=" or "?", ready for a value to be appended.
 */
package br.com.callerix.activity.util;

public class URL {

    /**
     * With the system property weather.api.base set to a base such as http://127.0.0.1:8080, the
     * scheme and host of url are replaced by it, so every URL of the app points at that server.
     * Unset, url is returned as it is.
     */
    public static String local(String url) {
        String base = System.getProperty("weather.api.base");
        return base == null ? url : url.replaceFirst("^https?://[^/]+", base);
    }

    /**
     * These bases must stay declared above the fields concatenated from them, since static
     * initializers run top to bottom.
     */
    private static String API_MOBILE = local("http://mobile.funceme.br/");
    /**
     * This base has no trailing slash, so paths added to it start with "/", while API_MOBILE keeps
     * its "/" after rewriting and its paths do not.
     */
    private static String APIL5 = local("https://apil5.funceme.br");

    public static String FORECAST = local("https://api1.funceme.br/rest/tempo_turno/previsaometeorologista?paginator=true&area=");
    public static String FORECAST_CEARA = local("http://www.funceme.br/previsao/previsao-ceara/json");
    public static String FORECAST_STATE = local("https://api1.funceme.br/rest/tempo_turno/previsaodiariaturno?data_previsao=");
    public static String RADAR = local("http://www.funceme.br/app/radar/animacao/servicos/listarImagens/");

    public static String CITY_LAT_LON = API_MOBILE +"tempo/getcidade_uf.php?";
    public static String WEATHER_FAVORITES = API_MOBILE +"tempo/tempoAgoraEstacoes.php?codigo[]=";
    public static String FORECAST_CITIES = API_MOBILE +"tempo/listarCidadesPrevisao.php";
    public static String SUN = API_MOBILE +"app/servico/sol/getSol?codMun=";
    public static String TIDE_SITUATION = API_MOBILE +"app/servico/portos/maresluas/";
    public static String SATELLITE = API_MOBILE +"tempo/listarImagensSatelite_GOES13.php?a=NE&m=TN";
    public static String SATELLITE_IMAGES = API_MOBILE +"satelite/goes-13/NE/TN";

    public static String GETTOKEN = APIL5 +"/oauth/token";
    public static String WARNINGS = APIL5 +"/rest/tempo/aviso-meteorologico?orderBy=id,DESC&limit=10";
    public static String PCD_NEW = APIL5 + "/rpc/v3/dado-sensor?";
    public static String PCDS = APIL5 +"/rest/pcd/estacao?municipio=";
    public static String WEATHER_BY_PCD = APIL5 +"/rpc/v1/tempo-agora?estacao=";


    /**
     * Entries run from 7 to 44 days, each pairing an image URL with its label.
     */
    public static SubseasonalImages[] SUBSEASONAL_URL_IMAGE = new SubseasonalImages[] {
        new SubseasonalImages("http://www5.funceme.br/web/storage/models/subx-models/realtime/multimodel/maps/figs/subsazonal_maisrecente_7dias.png", "7 dias"),
        new SubseasonalImages("http://www5.funceme.br/web/storage/models/subx-models/realtime/multimodel/maps/figs/subsazonal_maisrecente_14dias.png", "14 dias"),
        new SubseasonalImages("http://www5.funceme.br/web/storage/models/subx-models/realtime/multimodel/maps/figs/subsazonal_maisrecente_30dias.png", "30 dias"),
        new SubseasonalImages("http://www5.funceme.br/web/storage/models/subx-models/realtime/multimodel/maps/figs/subsazonal_maisrecente_44dias.png", "44 dias"),
    };

    public static class SubseasonalImages {
        public String url;
        public String desc;

        /**
         * Package-private, so entries can only be built within this package.
         */
        SubseasonalImages(String url, String desc) {
            this.url = local(url);
            this.desc = desc;
        }
    }
}
