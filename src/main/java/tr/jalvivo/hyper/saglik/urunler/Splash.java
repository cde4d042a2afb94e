/*
 * Launch screen that decides whether the local product and category tables need refreshing before
 * opening Kategori. onCreate opens the Veritabani database into dbObject. onStart checks
 * connectivity and, when online, runs a background thread. The thread compares the server's
 * product count with the local row count and, on a mismatch, empties both tables and refills them
 * from two XML feeds inside one transaction. Whatever happens there, the thread ends any open
 * transaction and messages handler, which on the main thread closes the helper and moves to
 * Kategori; offline, only an alert is shown and the screen stays.
 */
package tr.jalvivo.hyper.saglik.urunler;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class Splash extends Activity {
	
	public static final int GUNCELLENDI = 1;
	public static final int GUNCELLEME_VAR = 1;
	public static final int GUNCELLEME_YOK = 0;
	public  static String agAdresi ="www.google.com";
	Typeface fontMyriad;
	ProgressDialog pDialog;
	String [] temp;
	private ContentValues cvKategoriler,cvUrunler;
	private Veritabani vt;
	private SQLiteDatabase dbObject;
	private Cursor crsUrunAdedi;
	/**
	 * Field separator shared by both feed parsers; split reads it as a regular expression, where #
	 * has no special meaning.
	 */
	String delimiter="#";
	
	
 public static boolean isInternetReachable() {
        
        boolean rtn = false;

        try {
            InetAddress address = InetAddress.getByName(agAdresi);
            if (address != null) {
                rtn = true;
            }
        } catch (UnknownHostException e) {
        	e.printStackTrace();
        } catch (IOException e) {
        	e.printStackTrace();
        }
        
        return rtn;
    }
	
/**
 * Built in a field initializer on the main thread, so the no-argument Handler delivers to the main
 * looper and handleMessage runs there, which lets anaEkran start an activity after the worker
 * thread sends its message.
 */
private Handler handler = new Handler(){
	
	public void handleMessage(Message msg){
		
		
	   switch(msg.what){
	   case GUNCELLEME_VAR:
	    	 anaEkran();
	    	  
			 break;
		
		}
	}
};

/**
 * Closes the database helper before leaving, then starts Kategori and finishes so the back key
 * does not return to this screen.
 */
void anaEkran(){
 	 
 	vt.close();
 	startActivity(new Intent (this,Kategori.class));
	finish();
}



@Override
protected void onStart() 
{
	
	 
 super.onStart();
 
 // Runs after onCreate, so vt and dbObject are already open when the worker thread uses them.
 // Without a connection only the alert appears and nothing navigates away.
 if (interneteBagliMi())
   {
     Thread bildirimThread = new Thread()
     {
          public void run()
          {
                     try 
                     {
                    	 
                    	 
               		  
                    	 // Network and database work runs off the main thread; the tables are
                    	 // touched only when the counts differ.
                    	 if(urunAdediFarkiVarMi()){
                    		  // One transaction: unless both lists load, the emptied rows come back.
                    		  dbObject.beginTransaction();
		               		  urunListesiBosalt(); 
		               		  kategoriListesiBosalt();
		               		  // The && short-circuits: if the categories fail, products are never
		               		  // fetched and the transaction stays unmarked.
		               		  if (kategoriListesiAl() && urunListesiAl())
		               			  dbObject.setTransactionSuccessful();
		               		  
		               		  Log.i("Durum : ","Video Farkı Var");
		               		  
		               		  
                    	 }
                    	 else{
                    		 Log.i("Durum : ","Video Farkı Yok");
                    		 // With nothing to sync, the pause keeps the splash visible for a
                    		 // second before the move.
                    		 Thread.sleep(1000);
                    	 }
                         
               		  
                     }
                     catch (Exception e)
                     {
                         // Unchecked failures, such as a non-numeric count or a title with too few
                         // fields, land here and skip setTransactionSuccessful.
                         Log.e("Thread hatası", String.valueOf(e));
                     }
                     // Ending outside the try runs even after an exception; an unmarked
                     // transaction rolls back here and the deleted rows return.
                     if (dbObject.inTransaction())
                    	 dbObject.endTransaction();
                     // Kategori opens after a failed sync too, on the rows already here.
                     handler.sendEmptyMessage(GUNCELLEME_VAR);
          }
     };
     bildirimThread.start();
   }
 else
 	baglantiYok();
 
	
 
}

/**
 * Shows an alert built from string resources and does nothing else, so the user stays on this
 * screen.
 */
public void baglantiYok()
{
	
	AlertDialog.Builder builder = new AlertDialog.Builder(this);

	builder.setTitle(R.string.attention);
	builder.setMessage(R.string.internet_conn).show();
	 
 }
 
/**
 * Returns true when either mobile or Wi-Fi, as reported by HyperMenu.agDurumu, is connected or
 * connecting; every other combination, including the else-if branch, leaves the result false.
 */
public boolean interneteBagliMi()
{
     boolean bagliMi = false;

     ConnectivityManager connec;

     connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

     // Mobil ve wifi bağlantı kontrolü
     if ( HyperMenu.agDurumu(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTED ||
          HyperMenu.agDurumu(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTING ||
          HyperMenu.agDurumu(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTING ||
          HyperMenu.agDurumu(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTED )
     {
          bagliMi = true;

     }

     else if ( HyperMenu.agDurumu(connec, ConnectivityManager.TYPE_MOBILE) != NetworkInfo.State.DISCONNECTED &&
                    HyperMenu.agDurumu(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.DISCONNECTED )
     {

          bagliMi = false;

     }

     return bagliMi;
}

	 @Override
     public void onCreate(Bundle savedInstanceState) {
             super.onCreate(savedInstanceState);
             setContentView( R.layout.splash );
             
             
             
          
        	  
        	  fontMyriad =Typeface.createFromAsset(getAssets(), "MyriadPro-Bold.otf");	
        	  
             TextView uygulama =  findViewById(R.id.uygulamaAdi);
             uygulama.setTypeface(fontMyriad);
             uygulama.setText(getString(R.string.app_name_ver));
             
             // Opened once here and shared by every sync method through vt and dbObject.
             vt = new Veritabani(getApplicationContext(), Veritabani.DATABASE_NAME, null, Veritabani.DATABASE_VERSION);
             dbObject = vt.getWritableDatabase();
             
	 }
	 
	 /**
	  * Fetches the product feed and inserts one urunler row per item element. It returns true once
	  * a 200 response has been parsed, even if some inserts failed, and false for any other status
	  * or a caught network or parse error. The status comes from one connection and the document
	  * from a second request through openStream.
	  */
	 public boolean urunListesiAl()
	    {
		 
		 	cvUrunler = new ContentValues();	 	
		 	    		  

			  try {
			    URL url = new URL("http://www.urun-rehberi.example/saglik/urunler.asp");	    
			    
			    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
			    {
			      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			      DocumentBuilder db = dbf.newDocumentBuilder();
			      Document doc = db.parse(url.openStream());
			      doc.getDocumentElement().normalize();
			      NodeList itemLst = doc.getElementsByTagName("item");
			      for (int i = 0; i < itemLst.getLength(); i++)
			      {
			        Node item = itemLst.item(i);
			        if (item.getNodeType() == Node.ELEMENT_NODE)
			        {
			          Element ielem = (Element) item;
			          String gelenSatir=ielem.getElementsByTagName("title").
								item(0).getChildNodes().item(0).getNodeValue();	
			    	  // The first title's text splits into four fields in order; for example
			    	  // 12#Name#Text#3 gives SID 12, MARKA Name, TEHLIKE Text, KATEGORI 3. Fewer
			    	  // fields throw an unchecked exception that leaves this method and reaches
			    	  // the thread's catch.
			    	  String[]temp=gelenSatir.split(delimiter);
			    	  
			    	  // cvUrunler is reused; each put replaces the same four keys, so every insert
			    	  // carries only the current item.
			    	  cvUrunler.put("SID", temp[0]);//SID
			    	  cvUrunler.put("MARKA", temp[1]);//marka
			    	  cvUrunler.put("TEHLIKE", temp[2]);//tehlike
			    	  cvUrunler.put("KATEGORI", temp[3]);//kategori
			          
			         
			          
			          // A failing insert is logged and the loop goes on to the next item.
			          try{
			    		  dbObject.insert("urunler", null, cvUrunler);
			    		  
			    		  Log.i("Başlık : ",temp[1] +" başarı ile tamamlandı.");
			    		  
			    	  }
			    	  catch(Exception e){
			    		  Log.e("Hata : ",e.getMessage());
			    	  }
			          
			        
			        }                
			      } 
			      
			      return true;
			
			    }
			  } catch (MalformedURLException e) {
			    e.printStackTrace();
			  } catch (DOMException e) {
			    e.printStackTrace();
			  } catch (IOException e) {
			    e.printStackTrace();
			  } catch (ParserConfigurationException e) {
			    e.printStackTrace();
			  } catch (SAXException e) {
			   e.printStackTrace();
			  }
			
			return false;
		 
		 
	     
	     
	    }
	 
	 /**
	  * Counts every urunler row by the size of the cursor and closes the cursor before returning.
	  */
	 public int cihazUrunAdedi(){
		 
		 dbObject = vt.getReadableDatabase(); 		 
		 crsUrunAdedi= dbObject.rawQuery("SELECT * FROM urunler", null);
		 
		 int adet = crsUrunAdedi.getCount();
		 Log.i("Cihaz Video Adedi : ",String.valueOf(adet));	
		 crsUrunAdedi.close();
		 return adet;
	 }
	 
	 boolean urunAdediFarkiVarMi(){
		 
		 // -1 is a count the server did not give; the local rows then stay.
		 int netAdet = netUrunAdedi();
		 // For example, a server count of 120 against 118 local rows returns true and starts a
		 // reload; equal counts return false.
		 if(netAdet!=-1 && netAdet!=cihazUrunAdedi())
			 return true;
		 else return false;
	 }
	 
	 /**
	  * Same flow as urunListesiAl for the category feed: each title splits into KATID and KATADI,
	  * for example 3#Name gives KATID 3, KATADI Name, and is inserted into kategoriler; true only
	  * after a 200 response has been parsed.
	  */
	 public boolean kategoriListesiAl(){
		 
		 	cvKategoriler = new ContentValues();
		    		  

			  try {
			    URL url = new URL("http://www.urun-rehberi.example/saglik/kategori.asp");
			    
			    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
			    {
			      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			      DocumentBuilder db = dbf.newDocumentBuilder();
			      Document doc = db.parse(url.openStream());
			      doc.getDocumentElement().normalize();
			      NodeList itemLst = doc.getElementsByTagName("item");
			      for (int i = 0; i < itemLst.getLength(); i++)
			      {
			        Node item = itemLst.item(i);
			        if (item.getNodeType() == Node.ELEMENT_NODE)
			        {
			          Element ielem = (Element) item;
			          
			          String gelenSatir=ielem.getElementsByTagName("title").
								item(0).getChildNodes().item(0).getNodeValue();
			          
			    	  String[]temp=gelenSatir.split(delimiter);			    	  
			    	  
			    	  cvKategoriler.put("KATID", temp[0]);// KATEGORİ ID
			    	  cvKategoriler.put("KATADI", temp[1]);// KATEGORİ ADI
			                   
			      
			          try{
			    		  dbObject.insert("kategoriler", null, cvKategoriler);		    		  
			    		  Log.i("Kategori : ",temp[1] +" başarı ile tamamlandı.");		    		  
			    	  }
			    	  catch(Exception e){
			    		  Log.e("Hata : ",e.getMessage());
			    	  }
			          
			        
			        }                
			      } 
			      
			      return true;
			
			    }
			  } catch (MalformedURLException e) {
			    e.printStackTrace();
			  } catch (DOMException e) {
			    e.printStackTrace();
			  } catch (IOException e) {
			    e.printStackTrace();
			  } catch (ParserConfigurationException e) {
			    e.printStackTrace();
			  } catch (SAXException e) {
			   e.printStackTrace();
			  }
			
			return false;
		 
		 
	     
	     
	    }
	 
	 
	 /**
	  * Reads the count endpoint's whole body as text and parses it as an int. An IOException
	  * returns -1, an empty body returns 0, and a non-numeric body throws NumberFormatException to
	  * the caller.
	  */
	 public int netUrunAdedi(){	
		 
		 int sonuc=0;	
			
		 String gelenMetin ="";
			
			 try{
					HttpClient client = new DefaultHttpClient();
					HttpGet request = new HttpGet("http://www.urun-rehberi.example/saglik/urunadedi.asp");
					HttpResponse response = client.execute(request);

					// Get the response
					String line = "";
					InputStream in = response.getEntity().getContent();
					BufferedReader reader = new BufferedReader(new InputStreamReader(in));
					StringBuilder builder = new StringBuilder();
					
					while((line = reader.readLine()) != null) {
					  // Lines are joined with no separator, so 12 and 0 on two lines read as 120.
					  builder.append(line);
					}
					in.close();
					gelenMetin=builder.toString();
					
					
				}
				catch (IOException e){
					e.printStackTrace();
					return -1;
				}
			 
			 Log.i("Net Video Adedi : ",gelenMetin);	
			 
			 // An empty body keeps sonuc at 0; against a non-empty local table that counts as a
			 // difference and starts a reload.
			 if(!gelenMetin.equalsIgnoreCase(""))
		        	sonuc=Integer.parseInt(gelenMetin);
			 
			 
			 
			 
			 return sonuc;
		 
	 }
	
	 /**
	  * Deletes every urunler row; it runs inside the transaction begun in onStart, so the rows
	  * return if the reload is not marked successful.
	  */
	 protected void urunListesiBosalt(){
		    
		 
		 dbObject = vt.getWritableDatabase();
		 dbObject.delete("urunler", null, null); 
		    			    
	    }
	 
	 /**
	  * Deletes every kategoriler row under the same transaction as urunListesiBosalt.
	  */
	 protected void kategoriListesiBosalt(){
		    
		 
		 dbObject = vt.getWritableDatabase();
		 dbObject.delete("kategoriler", null, null);
		    			    
	    }
	 

}
