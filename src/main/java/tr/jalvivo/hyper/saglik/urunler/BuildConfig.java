package tr.jalvivo.hyper.saglik.urunler;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
