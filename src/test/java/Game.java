/*
 * Test base that boots the real MIDlet once per JVM in the headless emulator, keeps its canvas in
 * a static field, and puts it back on the menu before each test. Tests reach the canvas through
 * run, which queues work with callSerially and waits up to 5 s for it, so changes happen on the
 * thread that paints and takes keys. pay registers a fake sms connector that records sent
 * payloads, and stopPaying removes it and clears the list after each test.
 */
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.io.Connection;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.io.ConnectorAdapter;

import static org.junit.Assert.assertTrue;

// Starts the real MIDlet once per test JVM, headless, as the emulator does, and drives its canvas
// on the emulator's event thread, where it paints and takes keys.
public abstract class Game
{
  static SmsGameCanvas canvas;

  // Payloads of the messages sent while paying() is registered.
  static final List<String> sent = new Vector<>();

  private static final ConnectorAdapter paying = new ConnectorAdapter()
  {
    public Connection open( String name, int mode, boolean timeouts )
    {
      // Each connection is a proxy: newMessage returns a text message proxy that keeps its
      // payload, send records that payload in sent, and every other call returns null.
      return proxy( MessageConnection.class, ( p, method, args ) ->
      {
        if( method.getName().equals( "newMessage" ) )
        {
          String[] payload = new String[1];
          return proxy( TextMessage.class, ( m, call, values ) ->
          {
            if( call.getName().equals( "setPayloadText" ) )
              payload[0] = (String) values[0];
            return call.getName().equals( "getPayloadText" ) ? payload[0] : null;
          } );
        }
        if( method.getName().equals( "send" ) )
          sent.add( ( (TextMessage) args[0] ).getPayloadText() );
        return null;
      } );
    }
  };

  @BeforeClass
  public static void start() throws InterruptedException
  {
    Headless.main( new String[]{ "--appclassloader", "system", "GameAppBase" } );
    // Startup runs asynchronously, so this polls until the MIDlet is current and the canvas is on
    // screen.
    waitFor( () -> MIDletBridge.getCurrentMIDlet() instanceof GameAppBase
        && Display.getDisplay( MIDletBridge.getCurrentMIDlet() ).getCurrent() instanceof SmsGameCanvas );
    canvas = (SmsGameCanvas) Display.getDisplay( MIDletBridge.getCurrentMIDlet() ).getCurrent();
  }

  // Each test begins on the main menu, with no round running.
  @Before
  public void backToMenu() throws InterruptedException
  {
    run( () ->
    {
      // Resetting state to -99 and clearing the pause, visibility and exit flags gives every test
      // the same start, whatever the last test left behind.
      SmsGameCanvas.state = -99;
      SmsGameCanvas.pause = false;
      SmsGameCanvas.visible = true;
      SmsGameCanvas.confirmExit = false;
      canvas.idleSince = -1;
      canvas.menuScreen.selected = 0;
      canvas.screenManager.open( null, canvas.menuScreen, false );
    } );
  }

  @After
  public void stopPaying()
  {
    ImplFactory.unregistedGCF( "sms", paying );
    sent.clear();
  }

  // From now on every SMS goes through and is recorded in sent.
  static void pay()
  {
    ImplFactory.registerGCF( "sms", paying );
  }

  static void run( Runnable task ) throws InterruptedException
  {
    CountDownLatch done = new CountDownLatch( 1 );
    // The latch is counted down in finally, so a throwing task still releases the waiting test
    // instead of timing it out.
    Display.getDisplay( MIDletBridge.getCurrentMIDlet() ).callSerially( () ->
    {
      try
      {
        task.run();
      }
      finally
      {
        done.countDown();
      }
    } );
    assertTrue( done.await( 5, TimeUnit.SECONDS ) );
  }

  static void press( int key ) throws InterruptedException
  {
    run( () ->
    {
      // Release follows press in the same queued task, as a single tap.
      canvas.keyPressed( key );
      canvas.keyReleased( key );
    } );
  }

  static void waitFor( BooleanSupplier condition ) throws InterruptedException
  {
    // Polls every 50 ms for up to 100 tries, about 5 s, then asserts once more.
    for( int i = 0; i < 100 && !condition.getAsBoolean(); i++ )
      Thread.sleep( 50 );
    assertTrue( condition.getAsBoolean() );
  }

  // Draws into a 176x220 image on the event thread and returns its pixels.
  static int[] draw( Runnable drawing ) throws InterruptedException
  {
    Image image = Image.createImage( 176, 220 );
    run( () ->
    {
      // Pointing canvasGraphics at the image sends all drawing there for this call only.
      canvas.canvasGraphics = image.getGraphics();
      drawing.run();
      canvas.canvasGraphics = null;
    } );
    int[] pixels = new int[176 * 220];
    image.getRGB( pixels, 0, 176, 0, 0, 176, 220 );
    return pixels;
  }

  @SuppressWarnings( "unchecked" )
  private static <T> T proxy( Class<T> type, java.lang.reflect.InvocationHandler handler )
  {
    return (T) Proxy.newProxyInstance( Game.class.getClassLoader(), new Class<?>[]{ type }, handler );
  }
}
