/*
 * Base activity that Hakkinda and Kategori extend for a shared options menu, a search dialog,
 * share and e-mail intents, and the database refresh. onCreate opens the writable database through
 * Veritabani, and the refresh thread started by guncellemeIslemi uses that same dbObject handle.
 * The refresh runs only when interneteBagliMi reports a mobile or Wi-Fi connection. It empties
 * both tables, downloads the category feed and then the product feed as XML, splits each item
 * title on '#' into columns and inserts one row per item. Each screen reached from the menu is a
 * new activity started by intent.
 */
package tr.jalvivo.hyper.saglik.urunler;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.io.IOException;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class HyperMenu extends Activity {

	
	/**
	 * Host name that isInternetReachable looks up; it is public, static and not final, so any code
	 * can change which host is tested before the call.
	 */
	public static String  agAdresi	=	"www.google.com";

    /**
     * Set in onCreate and set again from vt by urunListesiBosalt and kategoriListesiBosalt. The
     * refresh thread begins, marks and ends its transaction through this field, so onCreate must
     * run before guncellemeIslemi.
     */
    private SQLiteDatabase dbObject;
    private Veritabani vt;
    /**
     * Row buffers created fresh at the start of each fetch. Every row puts the same keys, so each
     * put replaces the previous row's value before the next insert.
     */
    private ContentValues cvUrun;
    private ContentValues cvCategory;
    
    /**
     * Progress dialog shown during a refresh; the refresh thread dismisses it after the
     * transaction is closed.
     */
    ProgressDialog pDialog;
    
	
    /**
     * Opens the database for writing, so subclasses must call super.onCreate before any menu
     * action that touches dbObject.
     */
    public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 vt = new Veritabani(this.getApplicationContext(),Veritabani.DATABASE_NAME,null,Veritabani.DATABASE_VERSION);
		 dbObject=vt.getWritableDatabase();
		 
	    }
    
    /**
     * Starts Kategori as a new activity on top of the current one.
     */
    public void AnaEkran(View v) {
    	startActivity(new Intent(getApplicationContext(), Kategori.class));
	}
    
    /**
     * Builds a plain-text share intent whose subject and body come from string resources. The body
     * ends in a store link built from app_pack, and the user picks the target app from a chooser
     * titled app_share.
     */
    public void Paylas(View v) {
	  	 Intent intent = new Intent(android.content.Intent.ACTION_SEND);
	     intent.setType("text/plain");
	     intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name)+" "+getString(R.string.marketebakin));
	     intent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.app_name)+" "+getString(R.string.app_version)+" "+getString(R.string.yayinlandi)+" https://play.google.com/store/apps/details?id="+getString(R.string.app_pack));
	     startActivity(Intent.createChooser(intent, getString(R.string.app_share)));
	    }
    
    /**
     * Builds the search dialog in code: an EditText centred in a FrameLayout, a search button that
     * sends the typed text to Urunler, and a cancel button that only dismisses the dialog.
     */
    public void Arama(View v) {
		 
		  AlertDialog.Builder  Arama = new AlertDialog.Builder(HyperMenu.this);  
		  FrameLayout fl = new FrameLayout(this);
		  // Declared final so the positive button's listener can read the typed text when it is
		  // clicked.
		  final EditText aranan = new EditText(this);
		  aranan.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
		  aranan.setPadding(3, 3, 3, 3);
		  fl.addView(aranan, new FrameLayout.LayoutParams(
		      ViewGroup.LayoutParams.MATCH_PARENT,
		      ViewGroup.LayoutParams.WRAP_CONTENT));
		  aranan.setHint("Ürün Adı Giriniz");
		  Arama.setView(fl);
		  Arama.setTitle("Ürün Arama");
		  Arama.setPositiveButton("Ara", new DialogInterface.OnClickListener() {  
		 
		     
		     public void onClick(DialogInterface d, int whichButton) {
		    	d.dismiss();   
		        
		        Intent intent = new Intent(getBaseContext(), Urunler.class);
		         // Search sends the same two extras that Kategori sends for a category tap. katAdi
		         // carries the typed text and katNo the fixed value "1000"; an empty field is
		         // passed on as an empty string.
		         intent.putExtra("katAdi",aranan.getText().toString());
		         intent.putExtra("katNo", "1000");
		       startActivity(intent);
		     }  
		  });  
		 
		  Arama.setNegativeButton("İptal", new DialogInterface.OnClickListener() {  
		     public void onClick(DialogInterface d, int whichButton) {  
		    	  d.dismiss();   
		     }  
		  });  
		 
		  final AlertDialog alert = Arama.create();  
		 
		  
		  alert.show(); 	
		 
		 }

		
	    /**
	     * Inflates anamenu into the options menu; returning true lets the menu be shown.
	     */
	    public boolean onCreateOptionsMenu(Menu menu){
	        super.onCreateOptionsMenu(menu);
	        
	        MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.anamenu, menu);
	     
	        return true;
	    }
	    
	    protected void onDestroy() {
	    	  super.onDestroy();
	       }
	    
	    
		 /**
		  * Kategori overrides this with the same four checks. Each agDurumu call queries the
		  * ConnectivityManager again.
		  */
		 public boolean interneteBagliMi() {
		    	
		       // CONNECTING counts as online. Every other state ends in false.
		       ConnectivityManager connec =  (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);

		        // Check for network connections
		        if ( agDurumu(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTED ||
		        	 agDurumu(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTING ||
		        	 agDurumu(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTING ||
		        	 agDurumu(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTED ) {
		        	
		        	return true;
		        	

		        } else if ( agDurumu(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.DISCONNECTED ||
		        			agDurumu(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.DISCONNECTED  ) {
		        	return false;
		        }
		        return false;
		    }
		 
		 /**
		  * State of the given network type. A device without that network, such as a Wi-Fi-only
		  * tablet without a mobile radio, has no NetworkInfo for it; that counts as DISCONNECTED.
		  */
		 static NetworkInfo.State agDurumu(ConnectivityManager connec, int tur) {
			 NetworkInfo bilgi = connec.getNetworkInfo(tur);
			 return bilgi == null ? NetworkInfo.State.DISCONNECTED : bilgi.getState();
		 }
	    
	    
	    
	    /**
	     * Each menu id is tested by its own if, and each branch only starts some work. The method
	     * then returns whatever the superclass returns, even for items handled here.
	     */
	    public boolean onOptionsItemSelected(MenuItem item) {
	 		
				if(item.getItemId()==R.id.mnUygulamaHakkinda) {
					startActivity(new Intent(getApplicationContext(),Hakkinda.class));	
				}
				
				
				if(item.getItemId()==R.id.mnUygulamalar) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=VENDORAPPS")));	
				}
				
				
	 		    if(item.getItemId()==R.id.mnGuncelle) {
                   
                    // Starts the refresh when there is a connection; without one, the warning
                    // dialog is shown instead.
                    guncellemeIslemi();
                   
                }
	 		    
	 		   if(item.getItemId()==R.id.mnArama) {
	                       
		 		   // Arama does not read its View argument, so null is passed.
		 		   Arama(null);
		            
		        }
	 		   
	 		   if(item.getItemId()==R.id.mnEposta) {
	 				 
	 		    	 Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
	 		    	 emailIntent.setType("plain/text");
	 		    	 emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {"support@vendor.example" });
	 		    	 emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name)+" "+getString(R.string.uygulama));
	 		    	 // The body leaves two blank lines for the user's message, followed by the
	 		    	 // device model from Build.MODEL.
	 		    	 emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "\n\n "+getString(R.string.cihazModeli) +" : "+ android.os.Build.MODEL );
	 		    	 startActivity(Intent.createChooser(emailIntent, getString(R.string.mnEposta)));
	 		    	}
	 		   
	 		   if(item.getItemId()==R.id.mnCikis) {
				    	
				    	// One listener serves both buttons. Only BUTTON_POSITIVE is handled, and
				    	// it ends the whole process with System.exit(0); the negative button just
				    	// lets the dialog close.
				    	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
							
							public void onClick(DialogInterface dialog, int which) {
								switch (which){
								case DialogInterface.BUTTON_POSITIVE:
									System.exit(0);
									break;
								}
							}
						};
						
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle(getString(R.string.app_name));
						builder.setIcon(R.drawable.icon);
						builder.setMessage(getString(R.string.soru_cikmak)).setPositiveButton(getString(R.string.btn_evet), dialogClickListener)
						    .setNegativeButton(getString(R.string.btn_hayir), dialogClickListener).show();
				    }
			
			return super.onOptionsItemSelected(item);
			}
	    
	    
	    /**
	     * Shows a cancelable, indeterminate progress dialog and runs the download on a new thread,
	     * since Android forbids network access on the main thread.
	     */
	    public void guncellemeIslemi() {
			 
	    	 if(interneteBagliMi()) {
		         pDialog = ProgressDialog.show(HyperMenu.this, "Güncelleme", "Uygulama veritabanı Güncelleniyor...", true);
		 		 pDialog.setCancelable(true);
		 		
		 		 
			        new Thread() {
						public void run() {
							
							try{
								// Mevcut kayıtlar silinip listeler sunucudan yeniden alınır.
								// One transaction: unless both lists load, the emptied rows come back.
								dbObject.beginTransaction();
								urunListesiBosalt();
			    			 	kategoriListesiBosalt();

			   			 	    // The && runs the product fetch only after the categories load. A
			   			 	    // false from either one leaves the transaction unmarked, so
			   			 	    // endTransaction rolls back the deletes.
			   			 	    if (kategoriListesiAl() && urunListesiAl())
									dbObject.setTransactionSuccessful();
							}catch(Exception e) {
								// Any exception, including a NullPointerException from an item
								// without a title text, is only logged and likewise leads to a
								// rollback.
								Log.e("Thread hatası",String.valueOf(e));
							}
							// endTransaction is called only while a transaction is open, so a
							// failure in beginTransaction itself does not cause a second error
							// here.
							if (dbObject.inTransaction())
								dbObject.endTransaction();
							  
							  // The dialog is dismissed whether the refresh committed or rolled
							  // back.
							  pDialog.dismiss();
						}
			        }.start();
			       
	     	} else {
	     		baglantiYok();
	     	}
	     }
	
	    /**
	     * Shown instead of a refresh when interneteBagliMi returns false. The dialog has no
	     * buttons, so it closes only by being cancelled.
	     */
	    public void baglantiYok() {
	   	 
	     	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	         builder.setTitle(R.string.attention);
	         builder.setMessage(R.string.internet_conn).show();
	    }
	    
	   /**
	    * Builds the same share intent as Paylas, but with no space between app_name and
	    * marketebakin or between app_version and yayinlandi.
	    */
	   public void uygulamaPaylas() {
			  
			 Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		     intent.setType("text/plain");
		     intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name)+getString(R.string.marketebakin));
		     intent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.app_name)+" "+getString(R.string.app_version)+getString(R.string.yayinlandi)+" https://play.google.com/store/apps/details?id="+getString(R.string.app_pack));
		     startActivity(Intent.createChooser(intent, getString(R.string.app_share)));
			
		}
	    

		
	  /**
	   * Deletes every row of urunler, since a null where clause matches all rows. Inside the
	   * refresh transaction, the deletion stays only if the transaction is marked successful.
	   */
	  protected void urunListesiBosalt() {
	    	
			dbObject=vt.getWritableDatabase();
			dbObject.delete("urunler", null,null);
			
		}
	  
	  /**
	   * Same as urunListesiBosalt, applied to kategoriler; the refresh runs it after the product
	   * delete.
	   */
	  protected void kategoriListesiBosalt() {
	    	
			dbObject=vt.getWritableDatabase();
			dbObject.delete("kategoriler", null,null);
			
		}
	  
	 
	  
	  /**
	   * Downloads the category feed and adds one kategoriler row per item whose title splits on
	   * '#' into at least two fields. For example, "5#Vitamins" gives KATID 5 and KATADI Vitamins;
	   * later fields are ignored. Rows already present are not removed here. Returns false when the
	   * feed could not be read.
	   */
	  public boolean kategoriListesiAl() {
	        
			// A fresh buffer for this fetch; each row below overwrites both keys.
			cvCategory	= new ContentValues();
	   	    //Getting xml from URL
	   	    try {
	   	    	URL url = new URL("http://www.vendor.example/saglik/kategori.asp");        	        
	   	        HttpURLConnection conn = (HttpURLConnection)url.openConnection();       	               
	   	        // Only HTTP 200 leads to parsing. Any other status skips the block, and the method
	   	        // returns false.
	   	        if (conn.getResponseCode()==HttpURLConnection.HTTP_OK)
	   	        {

	       	              DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	       	            DocumentBuilder db = dbf.newDocumentBuilder();
	       	            // external entities are not resolved
	       	            db.setEntityResolver(new EntityResolver() {
	       	            	public InputSource resolveEntity(String publicId, String systemId) {
	       	            		return new InputSource(new StringReader(""));
	       	            	}
	       	            });
                      // The feed is parsed from url.openStream(), which is a second request to the
                      // same URL; the connection above is used only for its status code.
                      Document doc = db.parse(url.openStream());

	   	        	    // normalize merges adjacent text nodes, so the first child of each title
	   	        	    // holds the whole title text read below.
	   	        	    doc.getDocumentElement().normalize();
	   	        	    
	   	        	  NodeList itemLst = doc.getElementsByTagName("item");
	   	        	// item sayısına göre dönüyor
	   	        	  for (int i = 0; i < itemLst.getLength(); i++) {
	   	        	  
	   	        	   Node item = itemLst.item(i);
	   	        	 
	   	        	   if (item.getNodeType() == Node.ELEMENT_NODE) {
	   	        		Element ielem = (Element) item;
	   	        		
	   	        		
	   	        		// Takes the first child of the first title element. An item with no title,
	   	        		// or with an empty one, throws a NullPointerException that is not caught
	   	        		// here and ends the whole fetch.
	   	        		String gelenSatir = ielem.getElementsByTagName("title").item(0).getChildNodes().item(0).getNodeValue();
	   	        	
	   	 			    String[] temp = gelenSatir.split("#");

	   	 			    // A title without '#', such as "Vitamins", gives a single field and is
	   	 			    // skipped without adding a row.
	   	 			    if (temp.length < 2) {
	   	 			    	continue;
	   	 			    }
	   	 				cvCategory.put("KATID", temp[0]);
		   	 			cvCategory.put("KATADI", temp[1]);
	   	 			    
	   	 			  try {
	   	 				// An exception from an insert is logged, and the loop goes on with the
	   	 				// next item.
	   	 				dbObject.insert("kategoriler",null,cvCategory);	
	   		            	
	   		        	  	 Log.i("Kategori : ",temp[1] +" başarı ile tamamlandı.");
	   	 			    } catch(Exception e) {
	   	 			    
  						        	  	 Log.e("Hata : ",e.getMessage());
	   	 			  }
	   	        }
	   	  }
	   	  // Returns true even if the feed had no items or every title was skipped.
	   	  return true;
	   	        }    
	   	              	       	              
	   	    } catch (MalformedURLException e) {
	   	        // Each of the five checked failures is only printed, and all of them reach return
	   	        // false.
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
	   * Follows the same flow as kategoriListesiAl, for the product feed into urunler, but each
	   * title needs at least four '#' fields. For example, "7#BrandA#2#5" gives SID 7, MARKA
	   * BrandA, TEHLIKE 2 and KATEGORI 5; fields after the fourth are ignored.
	   */
	  public boolean urunListesiAl() {
	        
		cvUrun	= new ContentValues();
   	    //Getting xml from URL
   	    try {
   	    	URL url = new URL("http://www.vendor.example/saglik/urunler.asp");        	        
   	        HttpURLConnection conn = (HttpURLConnection)url.openConnection();       	               
   	        if (conn.getResponseCode()==HttpURLConnection.HTTP_OK)
   	        {

       	              DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
       	            DocumentBuilder db = dbf.newDocumentBuilder();
       	            // external entities are not resolved
       	            db.setEntityResolver(new EntityResolver() {
       	            	public InputSource resolveEntity(String publicId, String systemId) {
       	            		return new InputSource(new StringReader(""));
       	            	}
       	            });
                      Document doc = db.parse(url.openStream());

   	        	    doc.getDocumentElement().normalize();
   	        	    
   	        	  NodeList itemLst = doc.getElementsByTagName("item");
   	        	// item sayısına göre dönüyor
   	        	  for (int i = 0; i < itemLst.getLength(); i++) {
   	        	  
   	        	   Node item = itemLst.item(i);
   	        	 
   	        	   if (item.getNodeType() == Node.ELEMENT_NODE) {
   	        		Element ielem = (Element) item;
   	        		
   	        		
   	        		String gelenSatir = ielem.getElementsByTagName("title").item(0).getChildNodes().item(0).getNodeValue();
   	        	
   	 			    String[] temp = gelenSatir.split("#");

   	 			    // A title with fewer than four fields, such as "7#BrandA#2", is skipped.
   	 			    if (temp.length < 4) {
   	 			    	continue;
   	 			    }
   	 				cvUrun.put("SID", temp[0]);
	   	 			cvUrun.put("MARKA", temp[1]);
   	 				cvUrun.put("TEHLIKE", temp[2]);
   	 				cvUrun.put("KATEGORI", temp[3]);
   	 			    
   	 			  try {
   	 				dbObject.insert("urunler",null,cvUrun);	
   		            	
   		        	  	 Log.i("Başlık : ",temp[1] +" başarı ile tamamlandı.");
   	 			    } catch(Exception e) {
   	 			    
  						        	  	 Log.e("Hata : ",e.getMessage());
   	 			  }
   	        }
   	  }
   	  // As in the category fetch, true means the feed was read, not that any row was added.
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
	   * A static check based on a DNS lookup of agDurumu's sibling field agAdresi. The lookup can
	   * block, and Android rejects it on the main thread.
	   */
	  public static boolean isInternetReachable()
	  {
	      try {
	          // a resolvable host name is taken as reachable
	          InetAddress address = InetAddress.getByName(agAdresi);
	          return address != null;

	      } catch (UnknownHostException e) {
	          e.printStackTrace();
	      } catch (IOException e) {
	          e.printStackTrace();
	      }
	   return false;
	  }

	 
}
