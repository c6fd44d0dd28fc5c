/*
 * Lists documents fetched from a remote JSON endpoint and, on tap, downloads the chosen document's
 * file to external storage and opens it with an external PDF viewer. Loading follows a fixed path:
 * a Volley request is queued on ActivityPrincipal's queue only while documentos is empty,
 * ParseDataRequest parses the reply off the UI thread, and its onPostExecute merges new entries
 * into the list the adapter shows. The click handler reads the Documento back from the adapter,
 * runs DownloaderPDF on a new thread and then fires an ACTION_VIEW intent.
 */
package com.example.pruebatransgacar.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.pruebatransgacar.ActivityPrincipal;
import com.example.pruebatransgacar.Adapters.DocumentosAdapter;
import com.example.pruebatransgacar.R;
import com.example.pruebatransgacar.Utilities.DownloaderPDF;
import com.example.pruebatransgacar.dto.Documento;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DocumentosFragment extends Fragment {

    /**
     * Shared by reference with the adapter and kept across view recreations; duplicates are
     * filtered with contains, so Documento's equality decides what counts as already present.
     */
    List<Documento> documentos = new ArrayList<Documento>();
    private String url = "http://www.empresa-app.example/app/consultaTodosDocumentos.php";

    DocumentosAdapter adapter;
    ListView documentosList;
    ProgressBar loader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Inflated without a parent, so the root's layout params are not resolved against a
        // container.
        View v = inflater.inflate(R.layout.documentos_fragment, null);
        documentosList = (ListView) v.findViewById(R.id.listViewDocumentos);
        loader = (ProgressBar) v.findViewById(R.id.documentosLoader);

        adapter = new DocumentosAdapter(getActivity(), documentos);
        documentosList.setAdapter(this.adapter);

        JsonObjectRequest documentosRequest =
                new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        new ParseDataRequest().execute(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Logs the Volley error before hiding the spinner and showing a toast; the
                        // list is left untouched.
                        Log.d("UDE", error.toString());
                        loader.setVisibility(View.GONE);
                        Toast.makeText(DocumentosFragment.this.getActivity(), "Error!", Toast.LENGTH_SHORT).show();
                    }
                });

        documentosList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Read through the ListView's adapter, which returns entries of documentos.
                Documento doc = (Documento) documentosList.getAdapter().getItem(i);
                // Final so the download thread below can capture it.
                final String enlace = doc.getArchivo();

                // Files go under the external storage root, in a folder named EmpresaApp.
                File ruta_sd = Environment.getExternalStorageDirectory();

                final File folder = new File(ruta_sd.getAbsolutePath(), "EmpresaApp");

                // mkdir returns false when the folder already exists; the result is not checked,
                // so an existing folder is simply reused.
                folder.mkdir();

                // Every tap targets the same Read.pdf path, whichever document was chosen.
                final File file = new File(folder, "Read.pdf");

                try {
                    // createNewFile returns false when the file already exists; an IOException is
                    // only printed and the handler carries on.
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Descargamos el PDF en segundo plano y lo abrimos con un visor externo.
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // DownloadFile runs on this new thread, keeping the network work off the
                        // UI thread while it blocks.
                        DownloaderPDF.DownloadFile(enlace, file);

                        if(file.exists()){
                            Uri path = Uri.fromFile(file);
                            Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                            // A file URI typed application/pdf lets the system choose an app that
                            // handles PDFs.
                            pdfIntent.setDataAndType(path, "application/pdf");
                            pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            try{
                                startActivity(pdfIntent);
                            }catch(ActivityNotFoundException e){
                                // Toasts must be shown from the UI thread, so the message is
                                // posted there from this worker.
                                DocumentosFragment.this.getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(DocumentosFragment.this.getActivity(), "No " +
                                                "Application available to view pdf", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        }
                    }
                });

                t.start();
            }
        });

        // Empty list means fetch; otherwise the kept items are shown and the spinner hidden
        // immediately.
        if(documentos.size() == 0){
            // Añadimos la petición a la cola de Volley.
            ((ActivityPrincipal) getActivity()).getQueue().add(documentosRequest);
        }
        else{
            loader.setVisibility(View.GONE);
        }

        return v;
    }

    /**
     * Returns an empty list unless "success" is 1 and "documentos" is an array. Entries equal to
     * one already collected are skipped: an array parsing to A, B, A gives [A, B].
     */
    private List<Documento> parseDocumentos(JSONObject json){
        ArrayList<Documento> documentosList = new ArrayList<>();
        Documento doc;

        if(json.optInt("success") == 1){
            JSONArray documentosJson = json.optJSONArray("documentos");

            if(documentosJson != null) {
                for(int j = 0; j<documentosJson.length(); j++){
                    doc = Documento.parse(documentosJson.optJSONObject(j));
                    if(!documentosList.contains(doc)){
                        documentosList.add(doc);
                    }
                }
            }
        }

        return documentosList;
    }

    private class ParseDataRequest extends AsyncTask<JSONObject, Void, List<Documento>>{

        @Override
        protected List<Documento> doInBackground(JSONObject... jsonObject) {
            // Runs on a background thread and touches only the passed JSON.
            return DocumentosFragment.this.parseDocumentos(jsonObject[0]);
        }

        // The adapter's list only changes here, on the UI thread, right before it is notified.
        @Override
        protected void onPostExecute(List<Documento> docList) {
            Documento doc;
            if(docList != null) {
                for(int j = 0; j<docList.size(); j++) {
                    doc = docList.get(j);
                    // Merges without repeats: with documentos holding [A, B] and a parsed [B, C],
                    // the list becomes [A, B, C]; each contains scans the whole list.
                    if (!DocumentosFragment.this.documentos.contains(doc)) {
                        DocumentosFragment.this.documentos.add(doc);
                    }
                }
            }
            // The spinner is hidden and the adapter notified only after the merge, on the UI
            // thread.
            loader.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
    }
}
