/*
 * Drives the main activity through Robolectric against a local HTTP server started from Backend,
 * which serves the data folder and is reached through the JVM's HTTP proxy port. Each test taps
 * the tabs or rows and lets the paused main looper run. It then polls until the work of Volley,
 * the AsyncTasks, the image loader or the PDF download has landed. Setup starts the server before
 * building the activity. Teardown stops the Volley queue and the image loader before the server,
 * so no request outlives its test.
 */
package com.example.pruebatransgacar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.pruebatransgacar.fragments.AcercaDeFragment;
import com.example.pruebatransgacar.fragments.DetalleComunicadoFragment;
import com.example.pruebatransgacar.fragments.DetalleNoticiaFragment;
import com.example.pruebatransgacar.fragments.NewsFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubs.Backend;

@RunWith(RobolectricTestRunner.class)
public class ActivityPrincipalTest {

    /**
     * Resolved against the working directory, so the tests must run from the folder that holds
     * stubs/data.
     */
    private static final File DATA = new File("stubs/data");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer backend;
    private ActivityController<ActivityPrincipal> controller;
    private ActivityPrincipal activity;

    @Before
    public void start() throws Exception {
        // Requires the http.proxyPort system property: when it is unset, getInteger returns null
        // and unboxing it throws.
        backend = Backend.start(Integer.getInteger("http.proxyPort"), DATA);
        // setup takes the activity through create, start and resume, so its views exist before any
        // test runs.
        controller = Robolectric.buildActivity(ActivityPrincipal.class).setup();
        activity = controller.get();
    }

    @After
    public void stop() {
        activity.getQueue().stop();
        // ImageLoader.getInstance() is a process-wide singleton; destroying it keeps its
        // configuration from carrying into the next test.
        ImageLoader.getInstance().destroy();
        backend.stop(0);
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void idle() {
        // Runs every task already posted to the paused main looper, including click handlers and
        // delivered results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Volley, the AsyncTasks, the image loader and the PDF download answer on other threads.
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 200 times with 25 ms sleeps, about five seconds, and idles the looper each
        // round so posted callbacks can run. The final assert fails if the time runs out.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    // Intents started from the activity, on any thread.
    private Intent nextStarted() {
        // getNextStartedActivity removes the intent it returns, so consecutive calls see
        // successive launches.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private TextView title() {
        return (TextView) activity.findViewById(R.id.main_title);
    }

    private TextView text(int id) {
        return (TextView) activity.findViewById(id);
    }

    private void assertHome() {
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof AcercaDeFragment);
        // Checks the first child of the home fragment's root view for the expected name text.
        assertEquals("EmpresaApp", ((TextView) ((ViewGroup) shown.getView()).getChildAt(0)).getText().toString());
        assertEquals(View.GONE, title().getVisibility());
    }

    // Taps a tab and waits for its list to load; checks the title, the loader and each row's title and subtitle.
    // Rows are parsed on another thread; the list must not change before the UI thread is told.
    private ListView openList(int button, String name, int listId, int loaderId, String... rows) throws InterruptedException {
        // Every AsyncTask run during this test goes through this executor. It runs the task on a
        // new thread and waits for it, so doInBackground has finished while the result is still
        // only posted to the main looper. At that point the adapter must still be empty, and the
        // assert fails if rows were added off the UI thread.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            Thread parse = new Thread(task);
            parse.start();
            try {
                parse.join();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            assertEquals(0, ((ListView) activity.findViewById(listId)).getAdapter().getCount());
        });
        tap(button);
        // The title is set when the tab is tapped, before any data arrives.
        assertEquals(name, title().getText().toString());
        ListView list = (ListView) activity.findViewById(listId);
        // The loader is hidden on both success and error, so this waits for either outcome; the
        // row count then tells them apart.
        waitFor(() -> activity.findViewById(loaderId).getVisibility() == View.GONE);
        assertEquals(rows.length, list.getAdapter().getCount());
        for (int i = 0; i < rows.length; i++) {
            // A null convertView forces a freshly inflated row, independent of what the ListView
            // has laid out.
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(rows[i], ((TextView) row.findViewById(R.id.txtTitulo)).getText() + " / "
                    + ((TextView) row.findViewById(R.id.txtSubTitulo)).getText());
        }
        return list;
    }

    private ListView openNews() throws InterruptedException {
        return openList(R.id.imageButtonNoticias, "Noticias", android.R.id.list, R.id.noticiasLoader,
                "Nueva línea a Lugo / Desde el lunes", "Flota renovada / Diez autobuses nuevos");
    }

    private ListView openNotices() throws InterruptedException {
        return openList(R.id.imageButtonComunicados, "Comunicados", android.R.id.list, R.id.comunicadosLoader,
                "Horario de invierno / A partir de noviembre", "Obras en la estación / Andén 3 cerrado");
    }

    private ListView openDocuments() throws InterruptedException {
        return openList(R.id.imageButtonDocumentos, "Documentos", R.id.listViewDocumentos, R.id.documentosLoader,
                "Horarios / Invierno", "Tarifas / Precios vigentes");
    }

    private ListView openMultimedia() throws InterruptedException {
        return openList(R.id.imageButtonMultimedia, "Canal multimedia", R.id.listViewMultimedia, R.id.multimediaLoader,
                "Presentación de la flota / Vídeo", "Visita a la estación / Vídeo");
    }

    private void tapRow(ListView list, int position) {
        // A null view is passed, so the click handlers under test must work from the position
        // alone.
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        idle();
    }

    private void assertDetail(int titleId, int textId, int imageId, String titulo, String texto) throws InterruptedException {
        assertEquals(titulo, text(titleId).getText().toString());
        assertEquals(texto, text(textId).getText().toString());
        ImageView image = (ImageView) activity.findViewById(imageId);
        // The image is fetched asynchronously, so only its arrival is awaited, not its content.
        waitFor(() -> image.getDrawable() != null);
    }

    @Test
    public void startShowsHomeWithTitleHidden() {
        assertHome();
    }

    @Test
    public void backOnStartLeavesTheApp() {
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rotationKeepsShownTabAndBackStack() throws Exception {
        tap(R.id.imageButtonNoticias);
        int entries = activity.getSupportFragmentManager().getBackStackEntryCount();
        // recreate destroys and rebuilds the activity as after a configuration change, restoring
        // its fragments from saved state.
        activity = controller.recreate().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof NewsFragment);
        assertEquals(entries, activity.getSupportFragmentManager().getBackStackEntryCount());
        // Waits for the restored news list to finish loading, so its request ends before teardown
        // stops the queue.
        waitFor(() -> activity.findViewById(R.id.noticiasLoader).getVisibility() == View.GONE);
    }

    @Test
    public void homeButtonAfterTabBringsHomeBack() {
        tap(R.id.imageButtonDocumentos);
        // A tab shows the title bar, which the home button hides again.
        assertEquals(View.VISIBLE, title().getVisibility());
        tap(R.id.imageButtonHome);
        assertHome();
    }

    @Test
    public void topBarLinksOpenInViewer() {
        int[] buttons = {R.id.imageButtonWeb, R.id.imageButtonFacebook, R.id.imageButtonYoutube};
        String[] urls = {"http://www.sampletransport.example", "https://www.facebook.com/sampletransport",
                "http://www.youtube.com/sampletransport"};
        // Buttons and expected URLs pair by index, and each tap's intent is consumed before the
        // next tap.
        for (int i = 0; i < buttons.length; i++) {
            tap(buttons[i]);
            Intent started = nextStarted();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(urls[i], started.getDataString());
        }
    }

    @Test
    public void newsTabListsBackendRows() throws Exception {
        openNews();
    }

    @Test
    public void newsRowOpensItsDetail() throws Exception {
        tapRow(openNews(), 1);
        assertDetail(R.id.textViewDetalleNoticiaTitulo, R.id.textViewDetalleNoticiaCuerpo, R.id.imageViewDetalleNoticiaCuerpo,
                "Flota renovada", "Los autobuses nuevos tienen rampa y aire acondicionado.");
    }

    @Test
    public void noticesTabListsBackendRows() throws Exception {
        openNotices();
    }

    @Test
    public void noticeRowOpensItsDetail() throws Exception {
        tapRow(openNotices(), 1);
        assertDetail(R.id.textViewDetalleComunicadosTitulo, R.id.textViewDetalleComunicadosCuerpo,
                R.id.imageViewDetalleComunicadosCuerpo, "Obras en la estación", "Los autobuses del andén 3 salen del andén 5.");
    }

    // A detail shown without arguments, filled through its public setter, is kept by its own saved state.
    @Test
    public void detailsWithoutArgumentsSurviveRotation() {
        DetalleNoticiaFragment noticia = new DetalleNoticiaFragment();
        // commit is asynchronous, so idle runs it and creates the views before the setter writes
        // into them.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, noticia).commit();
        idle();
        noticia.setDetalleNoticia(0, "Noticia", "Texto", "");
        activity = controller.recreate().get();
        assertEquals("Noticia", text(R.id.textViewDetalleNoticiaTitulo).getText().toString());
        assertEquals("Texto", text(R.id.textViewDetalleNoticiaCuerpo).getText().toString());

        DetalleComunicadoFragment comunicado = new DetalleComunicadoFragment();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, comunicado).commit();
        idle();
        comunicado.setDetalleComunicado(0, "Comunicado", "Texto", "");
        activity = controller.recreate().get();
        assertEquals("Comunicado", text(R.id.textViewDetalleComunicadosTitulo).getText().toString());
        assertEquals("Texto", text(R.id.textViewDetalleComunicadosCuerpo).getText().toString());
    }

    @Test
    public void documentsTabShowsRepeatedDocumentOnce() throws Exception {
        // Only checks that exactly these two rows appear. Any removal of a repeated entry rests on
        // Documento equality by id.
        openDocuments();
    }

    @Test
    public void documentRowDownloadsPdfAndOpensViewer() throws Exception {
        tapRow(openDocuments(), 0);
        // Expected location of the download under the shadow external storage directory.
        File pdf = new File(Environment.getExternalStorageDirectory(), "EmpresaApp/Read.pdf");
        // peekNextStartedActivity leaves the intent in place, so nextStarted below can still take
        // it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent started = nextStarted();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.fromFile(pdf), started.getData());
        assertEquals("application/pdf", started.getType());
        // Comparing bytes with the file the server returns for that path proves the download wrote
        // the whole body.
        assertArrayEquals(Files.readAllBytes(new File(DATA, "docs/horarios.pdf").toPath()), Files.readAllBytes(pdf.toPath()));
    }

    @Test
    public void multimediaTabListsBackendRows() throws Exception {
        openMultimedia();
    }

    @Test
    public void multimediaRowOpensItsLink() throws Exception {
        tapRow(openMultimedia(), 1);
        Intent started = nextStarted();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://www.youtube.com/watch?v=estacion", started.getDataString());
    }

    @Test
    public void backendFailuresShowErrorOrNoRows() throws Exception {
        // An empty news table answers success 0; the notices table is missing, so the backend fails.
        backend.stop(0);
        // A fresh temporary folder holds only an empty noticias.jsonl, so the news table is empty
        // and the notices table file is absent.
        File data = folder.getRoot();
        new File(data, "noticias.jsonl").createNewFile();
        backend = Backend.start(Integer.getInteger("http.proxyPort"), data);

        openList(R.id.imageButtonNoticias, "Noticias", android.R.id.list, R.id.noticiasLoader);
        // No toast yet shows that the empty news answer was treated as no rows, not as an error.
        assertNull(ShadowToast.getTextOfLatestToast());
        openList(R.id.imageButtonComunicados, "Comunicados", android.R.id.list, R.id.comunicadosLoader);
        assertEquals("Error!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void documentWithNoPdfViewerSaysSo() throws Exception {
        ListView list = openDocuments();
        // With checkActivities on, startActivity throws when no activity can handle the intent,
        // which drives the app's no-viewer path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tapRow(list, 0);
        waitFor(() -> "No Application available to view pdf".equals(ShadowToast.getTextOfLatestToast()));
    }
}
