/*
 * Shows the about screen. It inherits HyperMenu's options menu and database setup, then fills two
 * text views with a web address and an e-mail address and makes each one a tappable link.
 */
package tr.jalvivo.hyper.saglik.urunler;

import android.os.Bundle;
import android.text.util.Linkify;
import android.widget.TextView;

public class Hakkinda extends HyperMenu {

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hakkinda);
		
		TextView myWebSite = findViewById(R.id.webLink);
		myWebSite.setText("http://www.vendor.example/");
		Linkify.addLinks(myWebSite, Linkify.WEB_URLS);
		
		TextView myEmail = findViewById(R.id.mailLink);
		myEmail.setText("support@vendor.example");
		Linkify.addLinks(myEmail, Linkify.EMAIL_ADDRESSES);
	}
	
}
