package com.example.pruebatransgacar;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.example.pruebatransgacar.dto.Comunicado;
import com.example.pruebatransgacar.dto.Noticia;
import com.example.pruebatransgacar.fragments.AcercaDeFragment;
import com.example.pruebatransgacar.fragments.ComunicadosFragment;
import com.example.pruebatransgacar.fragments.DetalleComunicadoFragment;
import com.example.pruebatransgacar.fragments.DetalleNoticiaFragment;
import com.example.pruebatransgacar.fragments.DocumentosFragment;
import com.example.pruebatransgacar.fragments.MultimediaFragment;
import com.example.pruebatransgacar.fragments.NewsFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Hosts every screen in one container and acts as the selection listener for the news and notice
 * lists.
 */
public class ActivityPrincipal extends FragmentActivity implements View.OnClickListener,NewsFragment.onTituloSelectedListener, ComunicadosFragment.onTituloComunicadoSelectedListener{

	
	//La ventana ppal consta de un marco sobre el cual se desplazan varios fragments estaticos.
	//Se requiere campo cola para la gestion de las peticiones en red como funcionalidad global a la aplicación y una instancia de universalImageloader tambien globalmente accesible
	
	
	private RequestQueue queue;
	private TextView title;
	private ImageButton topHomeButton;
	private ImageButton topWebButton;
	private ImageButton topFacebookButton;
	private ImageButton topYoutubeButton;
	private NewsFragment newsFragment;
	private AcercaDeFragment acercaDeFragment;
	private DetalleNoticiaFragment detalleNotFragment;
	private DetalleComunicadoFragment detalleComFragment;
	private DocumentosFragment docsFragment;
	private MultimediaFragment multimediaFragment;
	private ComunicadosFragment comunicadosFragment;
	
    // inicializa activity de la aplicación principal. El cuerpo principal de la aplicación oscila entre "ACERCA DE" (vista inicial) y una vista al
	// mismo nivel que abarca los cuatro fragmentos posteriores (NOTICIAS, DOCUMENTOS, MULTIMEDIA e COMUNICADOS)
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built on the application context, so the queue does not keep this activity alive;
        // getQueue() hands out this one instance.
        queue=Volley.newRequestQueue(getApplicationContext());
        // The image loader singleton is configured before the layout and the first fragment
        // transaction, so fragments already find it set up when they load images.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
       
        setContentView(R.layout.activity_principal);
        ImageButton newsButton=(ImageButton) findViewById(R.id.imageButtonNoticias);
        ImageButton docsButton=(ImageButton) findViewById(R.id.imageButtonDocumentos);
        ImageButton multimediaButton=(ImageButton)findViewById(R.id.imageButtonMultimedia);
        ImageButton comunicadosButton=(ImageButton) findViewById(R.id.imageButtonComunicados);
        title=(TextView) findViewById(R.id.main_title);
        topHomeButton=(ImageButton) findViewById(R.id.imageButtonHome);
        topWebButton=(ImageButton) findViewById(R.id.imageButtonWeb);
        topFacebookButton=(ImageButton) findViewById(R.id.imageButtonFacebook);
        topYoutubeButton=(ImageButton) findViewById(R.id.imageButtonYoutube);
        acercaDeFragment=new AcercaDeFragment();
        topHomeButton.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v){
        		// The home view has no section title, and only the four tab buttons make it
        		// visible again.
        		title.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, acercaDeFragment).addToBackStack(null).commit();
		}});
        topWebButton.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v){
        		String url="http://www.sampletransport.example";
        		Intent i = new Intent(Intent.ACTION_VIEW);
        		i.setData(Uri.parse(url));
        		startActivity(i);
        		}
        		});
        topFacebookButton.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v){
        		String url="https://www.facebook.com/sampletransport";
        		Intent i = new Intent(Intent.ACTION_VIEW);
        		i.setData(Uri.parse(url));
        		startActivity(i);
        	}
        });
        topYoutubeButton.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v){
        		String url="http://www.youtube.com/sampletransport";
        		Intent i = new Intent(Intent.ACTION_VIEW);
        		i.setData(Uri.parse(url));
        		startActivity(i);
        	}
        });
       
        newsButton.setOnClickListener(this);
        docsButton.setOnClickListener(this);
        multimediaButton.setOnClickListener(this);
        comunicadosButton.setOnClickListener(this);
        // Each tab fragment is created once and reused, so switching tabs swaps the same instances
        // in and out of the container.
        newsFragment=new NewsFragment();
        docsFragment=new DocumentosFragment();
        multimediaFragment=new MultimediaFragment();
        comunicadosFragment=new ComunicadosFragment();
        // Starts on the home view with the title hidden, the same state the home button restores.
        // The first home view is not on the back stack, so back from it leaves the app; a recreated
        // activity keeps the screens and back stack that its fragment manager restores.
        title.setVisibility(View.GONE);
        if(savedInstanceState==null)
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, acercaDeFragment).commit();
    }

    @Override
    protected void onDestroy() {
        // Each activity builds its own queue, so its worker threads stop with it.
        queue.stop();
        super.onDestroy();
    }

    @Override
	public void onTituloSelected(int position, Noticia not) {
	
    	// A new detail fragment is built on every selection. It gets the item's fields as
    	// arguments, not the Noticia itself, so the fragment can still read them after being
    	// recreated.
    	detalleNotFragment=new DetalleNoticiaFragment();
    	Bundle args=new Bundle();
    	args.putInt("position", position);
    	args.putString("titulo", not.getTitulo());
    	args.putString("texto", not.getTexto());
    	args.putString("imagen", not.getImagen());
    	detalleNotFragment.setArguments(args);
    	getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, detalleNotFragment).addToBackStack(null).commit();
    	}

	@Override
	public void onTituloComunicadoSelected(int position, Comunicado comunicado){
    	// Same argument keys as the news detail, so both detail fragments receive their data the
    	// same way.
    	detalleComFragment=new DetalleComunicadoFragment();
    	Bundle args=new Bundle();
    	args.putInt("position", position);
    	args.putString("titulo", comunicado.getTitulo());
    	args.putString("texto", comunicado.getTexto());
    	args.putString("imagen", comunicado.getImagen());
    	detalleComFragment.setArguments(args);
    	getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, detalleComFragment).addToBackStack(null).commit();
    	}

	@Override
	public void onClick(View v) {
		// These animations apply only to the replace in this transaction. A view id outside the
		// four cases commits a transaction with no operations.
		FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
		ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		switch(v.getId()){
			case R.id.imageButtonDocumentos:
				title.setVisibility(View.VISIBLE);
				title.setText("Documentos");
				ft.replace(R.id.fragment_container,docsFragment);
                break;
			case R.id.imageButtonNoticias:
				title.setVisibility(View.VISIBLE);
				title.setText("Noticias");
				ft.replace(R.id.fragment_container,newsFragment);
				break;
			case R.id.imageButtonComunicados:
				title.setVisibility(View.VISIBLE);
				title.setText("Comunicados");
				ft.replace(R.id.fragment_container,comunicadosFragment);
				break;
			case R.id.imageButtonMultimedia:
				title.setVisibility(View.VISIBLE);
				title.setText("Canal multimedia");
				ft.replace(R.id.fragment_container,multimediaFragment);
				break;
			}	
		// Tab switches are not added to the back stack, so back skips earlier tabs and returns to
		// the last home or detail entry, or leaves the app when there is none.
		ft.commit();
		}

	
	/**
	 * Returns null until onCreate has run.
	 */
	public RequestQueue getQueue(){
		return queue;
		}
    
}
