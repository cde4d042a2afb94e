package besleme;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the two feed servers www.urun-rehberi.example and www.vendor.example, which can't
 * be had here. It listens on 127.0.0.1:80, where stubs/hosts points both names, and computes each
 * answer from the data file besleme.txt beside it: a line KATID#KATADI is a category, a line
 * SID#MARKA#TEHLIKE#KATEGORI a product. kategori.asp and urunler.asp give them as XML feeds with
 * one item a line, urunadedi.asp the number of products in plain digits.
 */
public class BeslemeSunucusu {

	public static final Path VERI = Paths.get("stubs", "besleme", "besleme.txt");
	private static HttpServer sunucu;

	public static synchronized void baslat() throws IOException {
		if (sunucu != null)
			return;
		sunucu = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 }), 80), 0);
		sunucu.createContext("/saglik/kategori.asp", t -> yanitla(t, "text/xml", besleme(2)));
		sunucu.createContext("/saglik/urunler.asp", t -> yanitla(t, "text/xml", besleme(4)));
		sunucu.createContext("/saglik/urunadedi.asp", t -> yanitla(t, "text/plain", String.valueOf(satirlar(4).size())));
		sunucu.start();
	}

	/** Takes the servers down, as when they can't be reached; baslat brings them back. */
	public static synchronized void durdur() {
		if (sunucu != null)
			sunucu.stop(0);
		sunucu = null;
	}

	/** The data file's lines with the given number of '#' fields. */
	static List<String> satirlar(int alanSayisi) throws IOException {
		List<String> sonuc = new ArrayList<>();
		for (String satir : Files.readAllLines(VERI, UTF_8))
			if (satir.split("#").length == alanSayisi)
				sonuc.add(satir.trim());
		return sonuc;
	}

	static String besleme(int alanSayisi) throws IOException {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss><channel>\n");
		for (String satir : satirlar(alanSayisi))
			xml.append("<item><title>")
				.append(satir.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
				.append("</title></item>\n");
		return xml.append("</channel></rss>\n").toString();
	}

	public static void yanitla(HttpExchange t, String tur, String govde) throws IOException {
		byte[] bayt = govde.getBytes(UTF_8);
		t.getResponseHeaders().set("Content-Type", tur + "; charset=UTF-8");
		t.sendResponseHeaders(200, bayt.length);
		try (OutputStream cikis = t.getResponseBody()) {
			cikis.write(bayt);
		}
	}
}
