/*
 * Category list screen. On creation it reads the kategoriler rows from the local database into
 * parallel arrays and shows them through Adaptor in the list view. Tapping a row starts Urunler
 * with that row's name and KATID as katAdi and katNo. kategoriListesiOku must fill the arrays
 * before the adapter is built, because the adapter receives them at construction and the click
 * handler indexes them by list position.
 */
package tr.jalvivo.hyper.saglik.urunler;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class Kategori extends HyperMenu {

	/**
	 * Declared here because HyperMenu's database fields are private; this screen opens its own
	 * readable handle.
	 */
	private SQLiteDatabase dbObject;
    private Cursor crsResult;
    private Veritabani vt;
    
    String	siteAdres		=	""; 
    String	streamTitle		=	"";
    
    /**
     * Parallel arrays: index i in SID, BASLIK, IMAGE and satirIkonlari is row i of the query and
     * position i in the list.
     */
    public String[] SID;
    public String[] BASLIK;
    public String[] IMAGE;
    public String[] SES;
    public String[] KATEGORI;
    
    
    public static String	tst;
    public static float i=0;
    
    protected ImageView icon;
    protected TextView title;
    
    int toplamKanal;
    
    int poz;
    public static int ratingSonuc;
    
	public int[] satirIkonlari	=	null;
	
	/**
	 * kategoriListesiOku gives every row ikonlar[0].
	 */
	int[] ikonlar 	= 	new int[] { R.drawable.bos, R.drawable.icon};

	
	
	//Custom adapter for listview
	Adaptor adapter;
	LinearLayout bytarih,byrate,byhit;
	ProgressDialog pDialog;
	static ListView list;
	
	/**
	 * Reads the categories whose KATID is not 0, ordered by KATID, into arrays that are each sized
	 * to the row count. With no rows, all arrays are empty and the list shows nothing.
	 */
	public void kategoriListesiOku() {
	    

		
		dbObject=vt.getReadableDatabase();
		
		String sql="SELECT KATID,KATADI FROM kategoriler where KATID <> 0 order by KATID asc ";
		
		//Cursor e verinin okunacağı sorgu geçilir.
		crsResult = dbObject.rawQuery(sql, null);
		
		//Liste için array'ler oluşturulur.
		SID   	= new String[crsResult.getCount()];
		BASLIK   	= new String[crsResult.getCount()];
		IMAGE   	= new String[crsResult.getCount()];
		satirIkonlari   	    = new int[crsResult.getCount()];
		int i=0;
		crsResult.move(-1);
		while(crsResult.moveToNext()){
			 Log.i("ID",crsResult.getString(0));
			Log.i("URL",crsResult.getString(1));
			
			SID[i] = crsResult.getString(0);
			BASLIK[i] = crsResult.getString(1);
			// Every row gets the same image address.
			IMAGE[i] = "http://www.vendor.example/img/git_.jpg";
			
			
			satirIkonlari[i]	= 		ikonlar[0];
			
			i++;
			
		}
		crsResult.close();
		
	}
		
	
	/**
	 * Repeats HyperMenu's check unchanged, using the inherited static agDurumu.
	 */
	public boolean interneteBagliMi() {
    	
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
	
	
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dinle);	
	
		TextView bolumBaslik					=	findViewById(R.id.bolumBaslik);	
		bolumBaslik.setText("Ürün Kategorileri");
		
		// Same name and version as in HyperMenu, so both open one database file. vt must be set
		// before kategoriListesiOku, which reads through it.
		vt = new Veritabani(this.getApplicationContext(),Veritabani.DATABASE_NAME,null,Veritabani.DATABASE_VERSION);
		kategoriListesiOku();
		
		list=findViewById(R.id.list);
		list.setItemsCanFocus(true);
		
		adapter=new Adaptor(this, BASLIK, IMAGE,satirIkonlari);

		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	           
			// position can index the arrays directly because the adapter was built from the same
			// arrays in the same order.
			public void onItemClick(AdapterView<?> parent, View view,
	               int position, long id) {

				Intent intent   =   new Intent(getBaseContext(),Urunler.class);
				intent.putExtra("katAdi", BASLIK[position]);
				intent.putExtra("katNo", SID[position]);
				startActivity(intent);
				
	           
	       }
	    });
		 
	}
	
}
