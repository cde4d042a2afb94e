/*
 * Lists the products of one category, or the results of a brand search, from the local urunler
 * table. onCreate reads the category name and number from the launching intent. urunListesiOku
 * fills parallel arrays from one query, and the adapter and the click handler both index those
 * arrays by list position. A tapped row opens a dialog with its brand and hazard text, and an ad
 * is loaded when the layout has an ad view.
 */
package tr.jalvivo.hyper.saglik.urunler;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class Urunler extends HyperMenu implements View.OnClickListener{
	
	protected ImageView icon; 
	public String[] TEHLIKE;
	ProgressDialog pDialog,pDialogDinle;
	int poz;
	String siteAdres ="";
	String streamTitle ="";
	int toplamKanal;
	private Cursor crsResult;
	private SQLiteDatabase dbObject;
	private Veritabani vt;
	public static float i =0;
	/**
	 * SID, BASLIK, TEHLIKE, KATEGORI, IMAGE and satirIkonlari are parallel: index i in each
	 * describes the i-th row of the last query, which is also the list position.
	 */
	public String[] SID;
    public String[] IMAGE;
    public int[] satirIkonlari;
    public String[] BASLIK;
    public String[] KATEGORI;
    public static int ratingSonuc;
    public static String tst;
    int[] ikonlar={R.drawable.bos,R.drawable.icon};
  	protected TextView title;
  	static ListView list;
    
    Adaptor adapter;
    LinearLayout byrate,byhit,bytarih;
    
    
   

	
	/**
	 * Replaces the arrays with the rows of one query sorted by MARKA. Normally rows whose KATEGORI
	 * equals kategori are chosen; the number 1000 instead searches MARKA for kategoriAdi anywhere
	 * in it, so vit becomes the pattern %vit%. Arrays are sized from the cursor count, so an empty
	 * result gives empty arrays and an empty list.
	 */
	public void urunListesiOku(String kategoriAdi,String kategori){		
			
			
			 dbObject = vt.getReadableDatabase(); 

			 String sql="SELECT SID,MARKA,TEHLIKE,KATEGORI FROM urunler where KATEGORI = ? order by MARKA Asc ";
			 String[] args=new String[]{kategori};
			 
			 if(kategori.equalsIgnoreCase("1000")){			 
				 sql="SELECT SID,MARKA,TEHLIKE,KATEGORI  FROM urunler WHERE MARKA LIKE ? order by MARKA Asc ";
				 args=new String[]{"%"+kategoriAdi+"%"};
			 }
			 
			 crsResult= dbObject.rawQuery(sql, args);			 
			
			 SID=new String[crsResult.getCount()];
			 TEHLIKE=new String[crsResult.getCount()];
			 BASLIK=new String[crsResult.getCount()];
			 IMAGE=new String[crsResult.getCount()];
			 satirIkonlari=new int[crsResult.getCount()];
			 KATEGORI=new String[crsResult.getCount()];
			 
			 crsResult.move(-1);
			 int i=0;
			 	while (crsResult.moveToNext())
				{
		      
					 Log.i("ID", crsResult.getString(0));
					 Log.i("URL", crsResult.getString(1));
					 Log.i("NAME", crsResult.getString(2));
					 Log.i("IMAGE", crsResult.getString(3));
				
	               
					 // BASLIK takes MARKA, the text the adapter shows for each row.
					 SID[i]=crsResult.getString(0);
					 BASLIK[i]= crsResult.getString(1);
					 TEHLIKE[i]=crsResult.getString(2);
					 KATEGORI[i] = crsResult.getString(3);
					 // Every row gets the same image address and the first icon, so neither varies
					 // by product.
					 IMAGE[i]="http://www.urun-rehberi.example/img/git.jpg_";
					 satirIkonlari[i]=ikonlar[0];
					 
					 
					 
	                      i++;
				}
				crsResult.close();
				
        
	 }
	
	@Override
	public boolean interneteBagliMi(){
	     boolean bagliMi = false;
	     ConnectivityManager connec;
	     connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	     // Mobil ve wifi bağlantı kontrolü
	     if ( agDurumu(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTED ||
	          agDurumu(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTING ||
	          agDurumu(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTING ||
	          agDurumu(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTED )
	     {
	          bagliMi = true;
	     }
	     else if ( agDurumu(connec, ConnectivityManager.TYPE_MOBILE) != NetworkInfo.State.DISCONNECTED &&
	                    agDurumu(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.DISCONNECTED )
	     {
	          bagliMi = false;
	     }
	     return bagliMi;
	}
	

    @Override
   public void onCreate(Bundle savedInstanceState) {       
        
    	
    	super.onCreate(savedInstanceState);
       
        setContentView(R.layout.dinle);     
       
        // The launching intent must carry katAdi and katNo extras; without them extras or katNo is
        // null and the calls below throw.
        Bundle extras = getIntent().getExtras(); 
        final String katAdi = extras.getString("katAdi");        
        String katNo=extras.getString("katNo");
       
        TextView bolumBaslik = findViewById(R.id.bolumBaslik);
        bolumBaslik.setText(katAdi);
        // katno 1000 olduğunda direk arama işlemi yapıcak.
        vt = new Veritabani(getApplicationContext(), Veritabani.DATABASE_NAME, null, Veritabani.DATABASE_VERSION);
        
        setTitle(katAdi);
        
        
        // Must run before the adapter is built, since the adapter receives the arrays this call
        // fills.
        urunListesiOku(katAdi,katNo);
       
     
       list=findViewById(R.id.list);
       list.setItemsCanFocus(true);
    
       adapter=new Adaptor(Urunler.this,BASLIK,IMAGE,satirIkonlari);
       
        list.setAdapter(adapter);       
        list.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            public void onItemClick(AdapterView<?> parent, View view,
            		int position, long id) {
            	
            	
            	// position indexes the same arrays the adapter was built from.
            	showDialog(BASLIK[position],TEHLIKE[position]);
                
                
            }});
        
      //-----------------------------reklam--------------------------------------------
		  // Admob reklamı
		  AdView adView = findViewById(R.id.adView);
		  // The ad loads only when the layout holds an adView.
		  if(adView != null){
		       AdRequest adRequest = new AdRequest();
		       adView.loadAd(adRequest);
		  }
		 
	   //----------------------------reklam bitti------------------------------------------- 
     
    }
    
    
    /**
     * Builds a new cancelable dialog on each tap with the brand and hazard text; the OK button and
     * the back key both close it.
     */
    public void showDialog(String marka,String tehlike)
    {
    	 final Dialog dialog = new Dialog(Urunler.this);
         dialog.setContentView(R.layout.dialog);
        
         dialog.setTitle("Marka ve Tehlikesi");
         dialog.setCancelable(true);

         //set up text
         TextView markaadi = dialog.findViewById(R.id.marka);
         markaadi.setText("Marka: "+marka);

         TextView tehlikeadi = dialog.findViewById(R.id.tehlike);
         tehlikeadi.setText("\nTehlike: \n"+tehlike+"\n");

         Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
         // if button is clicked, close the custom dialog
         dialogButton.setOnClickListener(new View.OnClickListener() {
             public void onClick(View v) {
                 dialog.dismiss();
             }
         });
         dialog.show();
    }


	@Override
	public void onClick(View v) {
		
	}   

	
    

}
