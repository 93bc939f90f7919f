/*
 * Drives the purchase flows end to end: buying lives after the last one is lost, declining them,
 * and buying the licence in three messages once the round has aged. Whether a send goes through
 * depends on the fake sms connector from pay, and sent shows what each message carried.
 */
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PurchaseTest
  extends Game
{
  // Starts a round and plays it until its lives run out.
  private static void loseTheRound() throws InterruptedException
  {
    press( -6 );
    run( () ->
    {
      SmsGameCanvas.lives = 1;
      SmsGameCanvas.timer = 2;
    } );
    waitFor( () -> SmsGameCanvas.state == 100 );
  }

  // Makes the round 11 s old, so that the run loop opens the licence panel, and waits until its
  // check is over.
  private static void ageTheRound() throws InterruptedException
  {
    // 11.5 s back leaves a margin over the 11 s age the loop waits for.
    canvas.idleSince = System.currentTimeMillis() - 11500;
    waitFor( () -> SmsGameCanvas.state == 200 );
    Thread.sleep( 700 );
  }

  @Test
  public void lifePurchase() throws Exception
  {
    loseTheRound();
    // Before pay is called the send is expected to fail, leaving state 100.
    press( -6 );
    waitFor( () -> !SmsGameCanvas.sending );
    assertEquals( 100, SmsGameCanvas.state );

    pay();
    SmsGameCanvas.timer = 5;
    press( -6 );
    waitFor( () -> SmsGameCanvas.state == -99 );
    assertEquals( 3, SmsGameCanvas.lives );
    assertTrue( SmsGameCanvas.timer > 100 );
    assertEquals( 1, sent.size() );
    assertTrue( sent.get( 0 ).contains( "BuyLifeForGame" ) );
  }

  @Test
  public void decliningLivesRestartsTheRoundAndStoresIt() throws Exception
  {
    // A one-byte record goes in first, so the test sees write replace it rather than add a second.
    Storage.write( "game", new byte[1] );
    loseTheRound();
    press( -7 );
    waitFor( () -> !SmsGameCanvas.needsRestart );
    assertEquals( -99, SmsGameCanvas.state );
    assertEquals( 3, SmsGameCanvas.lives );
    RecordStore store = RecordStore.openRecordStore( "game", false );
    assertEquals( 1, store.getNumRecords() );
    // Declining stores lives 3, score 0, timer 150 and balance 10000 as 16 bytes.
    assertArrayEquals( Storage.pack( 3, 0, 150, 10000 ), store.getRecord( 1 ) );
    store.closeRecordStore();
  }

  @Test
  public void licencePurchase() throws Exception
  {
    press( -6 );
    ageTheRound();
    run( () -> SmsGameCanvas.lives = 2 );
    press( -7 );
    waitFor( () -> SmsGameCanvas.lives == 3 && !SmsGameCanvas.needsRestart );
    assertEquals( -99, SmsGameCanvas.state );
    // Declining the licence panel must leave the game locked both in memory and in RMS.
    assertFalse( SmsGameCanvas.Unlocked || Storage.isUnlocked() );

    ageTheRound();
    press( -6 );
    Thread.sleep( 300 );
    pay();
    for( int i = 1; i <= 3; i++ )
    {
      assertFalse( Storage.isUnlocked() );
      press( -6 );
      int count = i;
      waitFor( () -> sent.size() == count );
      // Each message carries its number out of 3, and the store stays locked until the third one
      // is sent.
      assertTrue( sent.get( i - 1 ).contains( "(" + i + "/3)" ) );
      Thread.sleep( 200 );
    }
    assertTrue( Storage.isUnlocked() );
    press( -7 );
    assertTrue( SmsGameCanvas.Unlocked );
    assertEquals( -99, SmsGameCanvas.state );
  }
}
