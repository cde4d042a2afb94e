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
	private Cursor crsVideoAdedi;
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
	
private Handler handler = new Handler(){
	
	public void handleMessage(Message msg){
		
		
	   switch(msg.what){
	   case GUNCELLEME_VAR:
	    	 anaEkran();
	    	  
			 break;
		
		}
	}
};

void anaEkran(){
 	 
 	vt.close();
 	Intent intAna = new Intent (this,Kategori.class);
	startActivity(intAna);
	finish();
}



@Override
protected void onStart() 
{
	
	 
 super.onStart();
 
 if (interneteBagliMi())
   {
     Thread bildirimThread = new Thread()
     {
          public void run()
          {
                     try 
                     {
                    	 
                    	 
               		  
                    	 if(videoAdediFarkiVarMi()){
		               		  videoListesiBosalt(); 
		               		  kategoriListesiBosalt();
		               		  kategoriListesiAl();
		               		  videoListesiAl();  
		               		  
		               		  Log.i("Durum : ","Video Farkı Var");
		               		  
		               		  
                    	 }
                    	 else{
                    		 Log.i("Durum : ","Video Farkı Yok");
                    		 Thread.sleep(1000);
                    	 }
                         
               		  currentThread();
               		  handler.sendEmptyMessage(GUNCELLEME_VAR);
               		  
                     }
                     catch (Exception e)
                     {
                         Log.e("Thread hatası", e.getMessage());
                     }
          }
     };
     bildirimThread.start();
   }
 else
 	baglantiYok();
 
	
 
}

public void baglantiYok()
{
	
	AlertDialog.Builder builder = new AlertDialog.Builder(this);

	builder.setTitle(R.string.attention);
	builder.setMessage(R.string.internet_conn).show();
	 
 }
 
public boolean interneteBagliMi()
{
     boolean bagliMi = false;

     ConnectivityManager connec;

     connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

     // Mobil ve wifi bağlantı kontrolü
     if ( connec.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTED ||
          connec.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTING ||
          connec.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTING ||
          connec.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED )
     {
          bagliMi = true;

     }

     else if ( connec.getNetworkInfo(0).getState() != NetworkInfo.State.DISCONNECTED &&
                    connec.getNetworkInfo(1).getState() == NetworkInfo.State.DISCONNECTED )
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
        	  
             TextView uygulama =  (TextView)findViewById(R.id.uygulamaAdi);
             uygulama.setTypeface(fontMyriad);
             uygulama.setText(getString(R.string.app_name_ver));
             
             vt = new Veritabani(getApplicationContext(), "sagliksiz", null, 1);
             dbObject = vt.getWritableDatabase();
             
	 }
	 
	 public void videoListesiAl()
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
			    	  String delimiter="#";
			    	  String[]temp=gelenSatir.split(delimiter);
			    	  
			    	  cvUrunler.put("SID", temp[0]);//SID
			    	  cvUrunler.put("MARKA", temp[1]);//marka
			    	  cvUrunler.put("TEHLIKE", temp[2]);//tehlike
			    	  cvUrunler.put("KATEGORI", temp[3]);//kategori
			          
			         
			          
			          try{
			    		  dbObject.insert("urunler", null, cvUrunler);
			    		  
			    		  Log.i("Başlık : ",temp[1] +" başarı ile tamamlandı.");
			    		  
			    	  }
			    	  catch(Exception e){
			    		  Log.e("Hata : ",e.getMessage());
			    	  }
			          
			        
			        }                
			      } 
			      
			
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
			
		 
		 
	     
	     
	    }
	 
	 public int cihazVideoAdedi(){
		 
		 dbObject = vt.getReadableDatabase(); 		 
		 crsVideoAdedi= dbObject.rawQuery("SELECT * FROM urunler", null);
		 
		 Log.i("Cihaz Video Adedi : ",String.valueOf(crsVideoAdedi.getCount()));	
		 
		 return crsVideoAdedi.getCount();
	 }
	 
	 boolean videoAdediFarkiVarMi(){
		 
		 if(netVideoAdedi()!=cihazVideoAdedi())
			 return true;
		 else return false;
	 }
	 
	 public void kategoriListesiAl(){
		 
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
			          
			    	  String delimiter="#";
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
			
		 
		 
	     
	     
	    }
	 
	 
	 public int netVideoAdedi(){	
		 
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
					  builder.append(line);
					}
					in.close();
					gelenMetin=builder.toString();
					
					
				}
				catch (IOException e){
					e.printStackTrace();
				}
			 
			 Log.i("Net Video Adedi : ",gelenMetin);	
			 
			 if(!gelenMetin.equalsIgnoreCase(""))
		        	sonuc=Integer.parseInt(gelenMetin);
			 
			 
			 
			 
			 return sonuc;
		 
	 }
	
	 protected void videoListesiBosalt(){
		    
		 
		 dbObject = vt.getWritableDatabase();
		 dbObject.delete("urunler", null, null); 
		    			    
	    }
	 
	 protected void kategoriListesiBosalt(){
		    
		 
		 dbObject = vt.getWritableDatabase();
		 dbObject.delete("kategoriler", null, null);
		    			    
	    }
	 

}
