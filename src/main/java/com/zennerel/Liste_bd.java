/*
 * Shows the books of one series, picked in a spinner filled from CustomersDbAdapter, and lets the
 * user search, view, delete and edit them. The spinner's selection listener saves the chosen
 * position in the "FileName" preferences, rebuilds the list through showResults and refreshes the
 * count label. Typing in the search field runs recherche within the selected series. Tapping a row
 * opens a dialog that reads the shared cursor field for that row and offers delete, edit and
 * barcode scan. Calls to the helper are bracketed by open and close, and the cursor field is
 * closed before each replacement.
 */
package com.zennerel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.text.Normalizer;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The activity is its own click listener, but only the ajout button is registered with it. Of the
 * TextWatcher callbacks, only afterTextChanged does any work.
 */
public class Liste_bd extends AppCompatActivity implements View.OnClickListener,TextWatcher {
	
	private AdView mAdView;

    /**
     * Intent extra key carrying the selected series label to Ajouter.
     */
    public final static String EXTRA_MESSAGE = "com.zennerel.MESSAGE";
	
	/**
	 * Not kept open: each method opens it before a query and closes it afterwards. showResults is
	 * the exception and leaves it open until a row's dialog is built.
	 */
	private CustomersDbAdapter mDbHelper;
	private ListView maListView;
	SimpleCursorAdapter customers;
	Spinner spinner1,spinner2,spinner3;
	EditText recherche,eanbd;
	TextView nb_serie;
	Button retour,ajout,modif;
	String titre_recherche,search;
	/**
	 * total comes from totalliste and total2 from totalpocess2. nb_serie shows them as
	 * total/total2, so 3 and 7 give "3/7 Livres". id_bd is the row picked for deletion and id_bd2
	 * the row being edited.
	 */
	int lv_id,id_bd,userChoice,id_bd2,total,total2;
	String titrebd,auteurbd,editionbd,dessinbd,seriebd,anneebd,resumebd,numerobd,isbnbd,eannew;
	String myStr, pocessionbd,pretbd;
	RadioButton rbu1,rbu2,rbu3,rbu4;
	Button supprimerbtn,retourbtn,scanbtn,validbtn;
	/**
	 * The list's current cursor, set by showResults or recherche. The row click listener, the
	 * detail dialog and the edit form all read the clicked row from this field.
	 */
	Cursor cursor;
	ProgressDialog pDialog;
	ImageView iv;
	Spinner spinner;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
        setContentView(R.layout.liste);

		// The SDK is initialised with the app id from resources before the banner's first ad
		// request is built and loaded.
		MobileAds.initialize(this, getString(R.string.admob_app_id));

		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		recherche = (EditText) findViewById(R.id.editText1);
		nb_serie = (TextView) findViewById(R.id.textView4);		
		
        mDbHelper = new CustomersDbAdapter(this);
        maListView = (ListView) findViewById(R.id.listView);
        ajout=(Button)findViewById(R.id.button14);
        ajout.setOnClickListener(this);
        
        LayoutInflater inflater = getLayoutInflater();
		// The header row becomes list position 0, so every book row sits one position lower than
		// its cursor row. onItemClick corrects for this.
		View headerView = inflater.inflate(R.layout.listview_header_row, null);
        maListView.addHeaderView(headerView);
        
        iv = (ImageView)findViewById(R.id.imageView1); 
        
        spinner = (Spinner) findViewById(R.id.spinner1);
			
			// Registered before the spinner is filled, so any text typed later searches inside
			// whichever series is selected at that moment.
			recherche.addTextChangedListener(this);
        // On an empty base the adapter has no item 0, so getItemAtPosition throws and the catch
        // shows the "empty base" message instead of counts.
        try {

            loadspinner();
            myStr = (String) spinner.getItemAtPosition(0);

			// The counts are first taken for the label at position 0. The selection callback
			// recomputes them for the position actually selected when it fires.
			totallivres(myStr);
			totallserie(myStr);
			nb_serie.setText(total + "/" + total2 + " Livres");
        } catch (Exception e) {
            Toast toaster = Toast.makeText(Liste_bd.this, "Aucun enregistrement dans la base. Allez dans 'Ajouter' pour remplir la base manuellement, ou 'Imp/Exp' pour importer une base.", Toast.LENGTH_LONG);
            toaster.setGravity(Gravity.CENTER, 0, 0);
            toaster.show();
        }
			 
    intiActionBar();
}
	   private void intiActionBar() {
	    	ActionBar actionbar = getSupportActionBar();
	    	actionbar.setIcon(R.drawable.ic_launcher);
	    	actionbar.setDisplayUseLogoEnabled(true);
	    	actionbar.setDisplayShowHomeEnabled(true);
	    	actionbar.setDisplayHomeAsUpEnabled(true);
	    	// The title is the app name preceded by two spaces.
	    	actionbar.setTitle("  "+ getResources().getString(R.string.app_name));
	    
	    }
   /**
    * Rebuilds the spinner from getAllLabels, restores the saved position and installs a fresh
    * selection listener. It runs from onCreate, after a deletion and when Ajouter returns, so each
    * call replaces both the adapter and the listener.
    */
   public void loadspinner() {
	   mDbHelper.open();

	    // Spinner Drop down elements
	   List<String> lables = mDbHelper.getAllLabels();
	    // Creating adapter for spinner
	   ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
	                android.R.layout.simple_spinner_item, lables);

	   // Drop down layout style - list view with radio button
	    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

	    // attaching data adapter to spinner
	    spinner.setAdapter(dataAdapter);

       // The labels are already in the list held by the adapter, so the helper can be closed
       // before the selection is restored.
       mDbHelper.close();

       SharedPreferences settings = getSharedPreferences("FileName", Context.MODE_PRIVATE);
       int savedChoice= settings.getInt("userChoiceSpinner",-1);
       // The saved value is a position, not a label. After a reload it selects whatever label now
       // sits at that index; a position past the end of the list is not restored.
       if (savedChoice!= -1) {
           if (savedChoice < lables.size()) {
               spinner.setSelection(savedChoice);
           }
       }else{
           // With no saved position, no item is selected and the prompt text is set for the
           // drop-down.
           spinner.setSelection(-1);
           spinner.setPrompt("Selectionner une serie :");
       }

	    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


	        @Override
	        public void onItemSelected(AdapterView<?> parent, View view, int position,
	                long id) { 
	        	  // The position, not the label, is stored. commit writes it synchronously before
	        	  // the list is rebuilt, so the next loadspinner reads the new value.
	        	  userChoice=spinner.getSelectedItemPosition();

                SharedPreferences settings = getSharedPreferences("FileName", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();

                editor.putInt("userChoiceSpinner",userChoice);
                editor.commit();
	        	  
	        	// The label at the reported position drives three steps in this order: the list
	        	// rebuild, then both counts, then the label text that shows the two counts.
	        	myStr=parent.getItemAtPosition(position).toString();
	  			showResults(myStr);
	  			totallivres(myStr);
				totallserie(myStr);
				nb_serie.setText(total + "/" + total2 + " Livres");


	        }

	        @Override
	        public void onNothingSelected(AdapterView<?> arg0) {
	        }
	    });
	   

	}
	   /** Called when the user clicks a button*/
	   public void onClick(View v) { 

			  // The series label travels to Ajouter as EXTRA_MESSAGE.
			  if(v == ajout){
                  // null on an empty base, which leaves Ajouter's series field empty
                  String serie=(String) spinner.getSelectedItem();
                Intent intent = new Intent(this, Ajouter.class);
		    	intent.putExtra(EXTRA_MESSAGE,serie);
                  // The return from Ajouter comes back through onActivityResult with request code
                  // 0, which refreshes the list and its count.
                  startActivityForResult(intent, 0);
		     }
   }
	   /**
	    * Despite the order of the label text, this method fills total2, the right-hand number,
	    * from totalpocess2. The helper is opened only for the one query.
	    */
	   public void totallivres(String myStr){
		   mDbHelper.open();     
		   total2=mDbHelper.totalpocess2(myStr);
		   mDbHelper.close();
		mDbHelper.mcursor.deactivate();

		   
	   }
	    /**
	     * Fills total, the left-hand number of the label, from totalliste.
	     */
	    public void totallserie(String myStr){
	    	mDbHelper.open();     
			total=mDbHelper.totalliste(myStr);
			mDbHelper.close();
		mDbHelper.mcursor.deactivate();

	    }
		/**
		 * NFD splits an accented letter into its base letter and a separate combining mark. The
		 * regex then removes every non-ASCII character, so "Élan" becomes "Elan" and then "elan".
		 * Lower-casing uses the default locale.
		 */
		public static String formatStringNormalizer(String chaineAccent) {
			String strTemp = Normalizer.normalize(chaineAccent,Normalizer.Form.NFD);
			Pattern pattern = Pattern.compile("[^\\p{ASCII}]");
			return (pattern.matcher(strTemp).replaceAll("")).toLowerCase();
		}
		/**
		 * Removes every match of delim by splitting on it and joining the pieces.
		 * supprimer("12-34-5", "-") gives "12345". delim is a regular expression, so "." matches
		 * every character and yields an empty string.
		 */
		public static String supprimer(String s, String delim) 
		{
				StringBuffer buffer = new StringBuffer();
				String [] mots = s.split(delim);
					for (String m : mots) {
					    buffer.append(m);
					}
				return buffer.toString();
		}

//Fonction pour la recherche
        private void recherche(String selectedserie,String title){
			try{
				mDbHelper.open();
				// the list's previous cursor is closed before it is replaced
				if (cursor != null) cursor.close();
			// The old cursor was closed just above, so at this point the field always refers to an
			// open cursor or to null.
			cursor =mDbHelper.searchtitre(selectedserie,title);
				if (cursor  == null) {
                    cursor.close();
				} else {
					int [] couleur = {R.color.rouge, R.color.vert};
                    // Each name in from feeds the view at the same index in to: numero to num,
                    // title to titre, and poceder to the image view.
                    String[] from = new String[] { "numero", "title", "poceder"};
                    int[] to = new int[] { R.id.num, R.id.titre, R.id.imageView1};
                    SimpleCursorAdapter customers = new  SimpleCursorAdapter(this, R.layout.affiche_book, cursor, from, to);
                    customers.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
                        @Override
                        public boolean setViewValue(View view, Cursor cursor, int columnIndex) {

                            // Returning false lets SimpleCursorAdapter bind the text views itself.
                            // Only the image view gets custom binding, and returning true marks it
                            // as handled.
                            if (view.getId() != R.id.imageView1)
							return false;
							
								// A poceder value of "O" shows the green check. Any other value,
								// such as "N", shows the red one.
								if(cursor.getString(cursor.getColumnIndexOrThrow("poceder")).equals("O")) {
								((ImageView)view).setImageResource(R.drawable.coche_verte);
								}else {
									((ImageView)view).setImageResource(R.drawable.coche_rouge);
								}return true;
							}
                    });
			 // On initialise le ListAdapter
                    maListView.setAdapter(customers);


				}

			}catch (Exception e ) {
			// Any failure while querying or building the adapter ends here, including the null
			// series label that afterTextChanged passes on an empty base.
			Toast.makeText(getBaseContext(), "La base est vide",Toast.LENGTH_SHORT).show(); }
		}

   /**
    * On construit la listView et on applique les informations
    */
  public void showResults(final String myStr) {
      // The helper stays open after this method returns. It is closed once a row's dialog has been
      // built, or by the dialog's return button.
      mDbHelper.open();
      if (cursor != null) cursor.close();
		cursor =mDbHelper.searchserie(myStr);
		
		if (cursor  == null) {
            cursor.close();
		} else {
            String[] from = new String[] { "numero", "title", "poceder"};
            int[] to = new int[] { R.id.num, R.id.titre, R.id.imageView1};
          
         // On initialise l'Adapteur
            final SimpleCursorAdapter customers = new  SimpleCursorAdapter(this, R.layout.affiche_book, cursor, from, to);
            customers.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
                @Override
                public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                          
                    if (view.getId() != R.id.imageView1)
					return false;
					
	                    if(cursor.getString(cursor.getColumnIndexOrThrow("poceder")).equals("O")) {
	                    	((ImageView)view).setImageResource(R.drawable.coche_verte);
	                    }else {
	                    	((ImageView)view).setImageResource(R.drawable.coche_rouge);
	                    }return true;
					}
            });
            // On initialise le ListAdapter
       
          
            maListView.setAdapter(customers);
			// On définit un Listener d'événement sur la vue
            maListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // Affiche le détail de la fiche cliquée dans un dialogue
                @Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Place le curseur sur la ligne cliquée (l'en-tête décale les positions)
				if (!cursor.moveToPosition(position - maListView.getHeaderViewsCount())) {
					// A tap on the header gives position 0, which becomes -1. moveToPosition then
					// fails and the tap is ignored.
					return;
				}

				final Dialog dialog = new Dialog(Liste_bd.this);            	
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //retire le titre
                dialog.setContentView(R.layout.visualisation_livre);
                Window window= dialog.getWindow();
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);
                dialog.setTitle("Détail : " + cursor.getString(cursor.getColumnIndexOrThrow("album")));

                // Kept in a field because the delete confirmation runs later, after the cursor may
                // have moved.
                id_bd=cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                System.out.println(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));

                String cardtitre=cursor.getString(cursor.getColumnIndexOrThrow("title"));
				String cardauteur=cursor.getString(cursor.getColumnIndexOrThrow("author"));
				String cardnumero=cursor.getString(cursor.getColumnIndexOrThrow("numero"));
				String cardedition=cursor.getString(cursor.getColumnIndexOrThrow("edition"));
				String carddessin=cursor.getString(cursor.getColumnIndexOrThrow("dessin"));
				String cardcouverture=cursor.getString(cursor.getColumnIndexOrThrow("couverture"));
				String cardannee=cursor.getString(cursor.getColumnIndexOrThrow("annee"));
				String cardean=cursor.getString(cursor.getColumnIndexOrThrow("ean"));
				String cardisbn=cursor.getString(cursor.getColumnIndexOrThrow("isbn"));
				String cardpocession=cursor.getString(cursor.getColumnIndexOrThrow("poceder"));
				String cardetat=cursor.getString(cursor.getColumnIndexOrThrow("etat"));
				String cardpret=cursor.getString(cursor.getColumnIndexOrThrow("preter"));

                // Every value shown in the dialog is read now, while the cursor sits on the
                // clicked row.
                TextView etbd = (TextView)dialog.findViewById(R.id.textView4);  
				etbd.setText(cardnumero +". "+cardtitre);
				TextView tvauteur = (TextView)dialog.findViewById(R.id.textView6);
				tvauteur.setText(cardauteur);
				TextView tvedition = (TextView)dialog.findViewById(R.id.textView10);
				tvedition.setText(cardedition);
				TextView tvdessin = (TextView)dialog.findViewById(R.id.textView12);
				tvdessin.setText(carddessin);
				TextView tvcouverture = (TextView)dialog.findViewById(R.id.textView14);
				tvcouverture.setText(cardcouverture);
				TextView tvannee = (TextView)dialog.findViewById(R.id.textView16);
				tvannee.setText(cardannee);
				TextView tvean = (TextView)dialog.findViewById(R.id.textView18);
				tvean.setText(cardean);
				TextView tvisbn = (TextView)dialog.findViewById(R.id.textView20);
				tvisbn.setText(cardisbn);		

				// The number-and-title line gets a green border when the book is marked "O" and a
				// red one otherwise, matching the check icon in the list.
				if(cardpocession.equals("O")) {
                    etbd.setBackgroundResource(R.drawable.my_border_vert);
                }
                else {
					etbd.setBackgroundResource(R.drawable.my_border_rouge);
                }	
			
				TextView tvetat = (TextView)dialog.findViewById(R.id.textView26);
				tvetat.setText(cardetat);

				TextView tvpret = (TextView)dialog.findViewById(R.id.textView28);
				tvpret.setText(cardpret); 
				
				supprimerbtn=(Button)dialog.findViewById(R.id.button1);
				supprimerbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
				public void onClick(View v) {

                                      if(v == supprimerbtn){

			        	    		     // setCancelable(false) means the confirmation can only be
			        	    		     // closed through Yes or No, not with the back key or a
			        	    		     // tap outside.
			        	    		     AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Liste_bd.this);

			        	    		     alertDialogBuilder.setMessage("Etes vous sur de vouloir supprimer cette fiche ?");
			        	    		     alertDialogBuilder.setCancelable(false);
			        	    		     alertDialogBuilder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
			        	    		            public void onClick(DialogInterface alertDialog,int which) {

                                                                        // The try/finally closes the helper even if the
                                                                        // deletion throws, before the list cursor is closed.
                                                                        try{
                                                                                mDbHelper.open();
                                                                            mDbHelper.supprimer_Livre(id_bd);
                                                                         }finally{
                                                                            mDbHelper.close();
                                                                            mDbHelper.mcursor.close();
																			cursor.close();
                                                                        }
                                                                        // The requery is followed by loadspinner, which
                                                                        // installs a new spinner adapter and listener. Its
                                                                        // selection callback then reloads the list and the
                                                                        // counts, and can drop a series that no longer has
                                                                        // any books.
                                                                        customers.getCursor().requery();

                                                       //on actualise le spinner
                                                        loadspinner();
			        	    		            	dialog.dismiss();
			        	    		            	Toast.makeText(getApplicationContext(), "Fiche supprimée", Toast.LENGTH_SHORT).show();

			        	    		            }
			        	    		        }).setNegativeButton("No",new DialogInterface.OnClickListener() {
			        	    		            public void onClick(DialogInterface dialog,int id) {
			        	    		                dialog.dismiss();
                                         		}
			        	    		        }).show();
                                  }
                     }
                });


				// Closes the dialog without changes, then reloads the list for the current label.
				// showResults reopens the helper that is closed here.
				retour=(Button)dialog.findViewById(R.id.button5);
				retour.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if(v == retour){
                            dialog.dismiss();
                            mDbHelper.close();
                            showResults(myStr);
                        }
                    }
                });

				// The edit form replaces the detail layout inside the same dialog. For that
				// reason, the scan, back and validate buttons below are looked up only after
				// setContentView, from the new layout.
				modif=(Button)dialog.findViewById(R.id.button2);
				modif.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if(v == modif){
                                dialog.setContentView(R.layout.modif_book);
                                dialog.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                                spinner1 = (Spinner) dialog.findViewById(R.id.spinner4);
                                spinner2 = (Spinner) dialog.findViewById(R.id.spinner2);
                                spinner3 = (Spinner) dialog.findViewById(R.id.spinner3);
                                 mDbHelper.open();

                                 // Spinner Drop down elements
                                 List<String> lables = mDbHelper.getAllLabels();
                                 ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(Liste_bd.this,
                                         R.array.couverture, android.R.layout.simple_spinner_item);

                                 adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                                 spinner1.setAdapter(adapter1);
                                 // getPosition finds the stored cover value in the resource array,
                                 // so the spinner opens on the book's current cover. The state
                                 // spinner below works the same way.
                                 spinner1.setSelection(adapter1.getPosition(cursor.getString(cursor.getColumnIndexOrThrow("couverture"))));

                                 ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(Liste_bd.this,
                                         R.array.etat, android.R.layout.simple_spinner_item);

                                 adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                                 spinner2.setAdapter(adapter2);
                                 spinner2.setSelection(adapter2.getPosition(cursor.getString(cursor.getColumnIndexOrThrow("etat"))));

                                 // The third spinner lists all series labels. No position is
                                 // selected here, so it opens on its first label.
                                 ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(Liste_bd.this,
                                         android.R.layout.simple_spinner_item, lables);

                                 // Drop down layout style - list view with radio button
                                 dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                                 // attaching data adapter to spinner
                                 spinner3.setAdapter(dataAdapter);

                                 // The edit form reads the row id again from the cursor, which is
                                 // still on the clicked row. updateLivre uses this id to write the
                                 // book back.
                                 id_bd2=cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                                 System.out.println("valeur id = "+id_bd2);

                                 EditText nom = (EditText)dialog.findViewById(R.id.nom2);
                                 nom.setText(cursor.getString(cursor.getColumnIndexOrThrow("album")));
                                 EditText editText1 = (EditText)dialog.findViewById(R.id.editText1);
                                 editText1.setText(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                                 EditText editText2 = (EditText)dialog.findViewById(R.id.editText2);
                                 editText2.setText(cursor.getString(cursor.getColumnIndexOrThrow("numero")));
                                 EditText editText3 = (EditText)dialog.findViewById(R.id.editText3);
                                 editText3.setText(cursor.getString(cursor.getColumnIndexOrThrow("annee")));
                                 EditText editText4 = (EditText)dialog.findViewById(R.id.editText4);
                                 editText4.setText(cursor.getString(cursor.getColumnIndexOrThrow("edition")));
                                 EditText editText5 = (EditText)dialog.findViewById(R.id.editText5);
                                 editText5.setText(cursor.getString(cursor.getColumnIndexOrThrow("author")));
                                 EditText editText6 = (EditText)dialog.findViewById(R.id.editText6);
                                 editText6.setText(cursor.getString(cursor.getColumnIndexOrThrow("dessin")));

                                 String cardpocession=cursor.getString(cursor.getColumnIndexOrThrow("poceder"));

                                 rbu1 = (RadioButton) dialog.findViewById(R.id.radio0);
                                 rbu2 =(RadioButton) dialog.findViewById(R.id.radio1);
                                 // Only "N" and "O" set the possession buttons. Any other stored
                                 // value leaves both as the layout defines them. The loan buttons
                                 // below follow the same rule.
                                 if(cardpocession.equals("N")){
                                     rbu1.setChecked(false);
                                     rbu2.setChecked(true);
                                 } else if(cardpocession.equals("O")){
                                     rbu1.setChecked(true);
                                     rbu2.setChecked(false);
                                 }

                                 eanbd= (EditText)dialog.findViewById(R.id.ean);
                                 eanbd.setText(cursor.getString(cursor.getColumnIndexOrThrow("ean")));
                                 // Keeps the EAN as read from the row. eanbd is a field, so
                                 // onActivityResult can write a scanned code into this form.
                                 eannew=cursor.getString(cursor.getColumnIndexOrThrow("ean"));
                                 EditText editText7 = (EditText)dialog.findViewById(R.id.editText7);
                                 editText7.setText(cursor.getString(cursor.getColumnIndexOrThrow("isbn")));

                                 String cardpret=cursor.getString(cursor.getColumnIndexOrThrow("preter"));

                                 rbu3 = (RadioButton) dialog.findViewById(R.id.radio3);
                                 rbu4 =(RadioButton) dialog.findViewById(R.id.radio4);
                                 if(cardpret.equals("N")){
                                     rbu3.setChecked(false);
                                     rbu4.setChecked(true);
                                 }
                                 if(cardpret.equals("O")){
                                     rbu3.setChecked(true);
                                     rbu4.setChecked(false);
                                 }

                                 dialog.show();
                            }

                        // button1 here is the scan button of the edit layout, not the delete
                        // button of the detail layout, because the content view was replaced
                        // above.
                        scanbtn=(Button)dialog.findViewById(R.id.button1);
                        scanbtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (v == scanbtn) {
                                    IntentIntegrator scanIntegrator = new IntentIntegrator(Liste_bd.this);
                                    // The scanner's answer comes back through onActivityResult
                                    // under the scanner's own request code, not 0.
                                    scanIntegrator.initiateScan();
                                }
                            }
                        });

                        // Closes the form without saving; the list is not reloaded.
                        retourbtn=(Button)dialog.findViewById(R.id.button2);
                        retourbtn.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                if (v == retourbtn) {
                                    dialog.dismiss();
                                }
                            }
                        });

                        validbtn=(Button)dialog.findViewById(R.id.button3);
                        validbtn.setOnClickListener(new View.OnClickListener() {

                            public void onClick(View v) {
                                if (v == validbtn) {

                                    // Every value is read from the form as it stands when validate
                                    // is pressed, including an EAN that a scan may have filled in.
                                    EditText etnom = (EditText) dialog.findViewById(R.id.nom2);
                                    String album = etnom.getText().toString();

                                    EditText ettitre = (EditText) dialog.findViewById(R.id.editText1);
                                    String titre = ettitre.getText().toString();

                                    EditText etnumero = (EditText) dialog.findViewById(R.id.editText2);
                                    String numero=etnumero.getText().toString();

                                    EditText etedition = (EditText) dialog.findViewById(R.id.editText4);
                                    String edition=etedition.getText().toString();

                                    EditText etauteur = (EditText) dialog.findViewById(R.id.editText5);
                                    String auteur=etauteur.getText().toString();

                                    EditText etdessin = (EditText) dialog.findViewById(R.id.editText6);
                                    String dessin=etdessin.getText().toString();

                                    EditText etannee = (EditText) dialog.findViewById(R.id.editText3);
                                    String annee= etannee.getText().toString();

                                    eanbd= (EditText)dialog.findViewById(R.id.ean);
                                    String ean= eanbd.getText().toString();

                                    EditText etisbn = (EditText) dialog.findViewById(R.id.editText7);
                                    String isbn= etisbn.getText().toString();

                                    // pocessionbd and pretbd are fields. If neither button of a
                                    // pair is checked, they keep the value from an earlier save,
                                    // or null before any save.
                                    if (rbu1.isChecked()) {
                                        pocessionbd = "O";
                                    }
                                    if (rbu2.isChecked()) {
                                        pocessionbd = "N";
                                    }

                                    if (rbu3.isChecked()) {
                                        pretbd = "O";
                                    }
                                    if (rbu4.isChecked()) {
                                        pretbd = "N";
                                    }

                                    String etat = spinner2.getSelectedItem().toString();
                                    String couverture = spinner1.getSelectedItem().toString();

                                    try {
                                        mDbHelper.open();
                                        // The helper is closed in the finally block, even when the
                                        // update throws.
                                        mDbHelper.updateLivre(id_bd2, album, titre, auteur, numero, edition, dessin, couverture, annee, ean, isbn, pocessionbd, etat, pretbd);
                                        System.out.println("valeur id = " + id_bd2);

                                    } finally {
                                        mDbHelper.close();
                                        mDbHelper.mcursor.close();
                                    }
                                    dialog.dismiss();

                                    // The list is rebuilt for the album value from the form rather
                                    // than the spinner's label, and the spinner's selection is
                                    // left unchanged.
                                    showResults(album);

                                }
                            }
                        });
                    }
                });

			// Closes the helper that showResults opened. The dialog's own actions reopen it
			// whenever they query.
			mDbHelper.close();
			dialog.show();						
				}
          });
   	  }
    }
  @Override
  protected void onDestroy() {
      super.onDestroy();
  }
  @Override
  public void afterTextChanged(Editable s) {
	 // Uses the spinner's current label, so the search always stays within one series.
	 // null on an empty base: the search's catch then tells that the base is empty.
	 search = (String) spinner.getSelectedItem();
	 // The typed text is wrapped in % signs, so "ast" is passed as "%ast%". An empty field gives
	 // "%%".
	 titre_recherche = "%"+recherche.getText().toString()+"%";
		recherche(search,titre_recherche);
  	}

@Override
  public void beforeTextChanged(CharSequence s, int start, int count,int after) {

}
@Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
}
  @Override
  public void onBackPressed() {
  	// Ne rien faire à l appui du bouton back
  		}
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
      // Request code 0 is used only for the Ajouter launch. Its return reloads the spinner, whose
      // selection callback rebuilds the list and counts. Every other code goes to the scanner's
      // parser.
      if (requestCode == 0) {
          loadspinner();
          return;
      }
      IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
      // A cancelled scan gives null contents, which keep the EAN field and are told as no code read.
      if (scanningResult != null && scanningResult.getContents() != null) {
          String scanContent = scanningResult.getContents();
          // eanbd is the EAN field of the last edit form opened, so the scanned code lands there
          // and is saved only when validate is pressed.
          eanbd.setText(scanContent);
      } else {
          Toast toast = Toast.makeText(getApplicationContext(),
                  "Aucun code barre n'a pu etre lu !", Toast.LENGTH_SHORT);
          toast.show();
      }
  }

}
