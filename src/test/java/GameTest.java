/*
 * Checks the rules of a round through the real canvas: three lives per round, the timer costing a
 * life, state 100 once lives run out, pausing while hidden, the exit question, and cycling over
 * the sprite pool.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class GameTest
  extends Game
{
  @Test
  public void roundHasThreeLivesAndItsTimerCostsALife() throws Exception
  {
    // Lives are zeroed first, so a value of 3 can only come from the new round.
    run( () -> SmsGameCanvas.lives = 0 );
    press( -6 );
    assertEquals( 3, SmsGameCanvas.lives );
    // Waiting for the timer to drop shows frames are running before it is forced to 2.
    waitFor( () -> SmsGameCanvas.timer < 145 );
    run( () -> SmsGameCanvas.timer = 2 );
    waitFor( () -> SmsGameCanvas.lives == 2 );
    // A timer above 100 shows it was reset to 150 when the life was lost.
    assertTrue( SmsGameCanvas.timer > 100 );
  }

  @Test
  public void losingTheLastLifeOpensTheLifePurchase() throws Exception
  {
    press( -6 );
    run( () ->
    {
      SmsGameCanvas.lives = 1;
      SmsGameCanvas.timer = 2;
    } );
    waitFor( () -> SmsGameCanvas.state == 100 );
    assertEquals( 0, SmsGameCanvas.lives );
  }

  @Test
  public void hiddenRoundPausesUntilTheLeftSoftKey() throws Exception
  {
    press( -6 );
    run( () -> canvas.hideNotify() );
    waitFor( () -> SmsGameCanvas.pause );
    int timer = SmsGameCanvas.timer;
    // A 200 ms sleep with no change shows no frame counted down while paused.
    Thread.sleep( 200 );
    assertEquals( timer, SmsGameCanvas.timer );
    press( -6 );
    waitFor( () -> SmsGameCanvas.timer < timer );
    assertFalse( SmsGameCanvas.pause );
  }

  @Test
  public void rightSoftKeyAsksBeforeLeavingTheRound() throws Exception
  {
    press( -6 );
    press( -7 );
    assertTrue( SmsGameCanvas.confirmExit );
    int timer = SmsGameCanvas.timer;
    Thread.sleep( 200 );
    assertEquals( timer, SmsGameCanvas.timer );
    press( -7 );
    assertFalse( SmsGameCanvas.confirmExit );
    // The first -7 answers no and stays in play; the next -7 asks again, and -6 then leaves to the
    // menu.
    assertSame( canvas.playScreen, canvas.stateManager );
    press( -7 );
    press( -6 );
    assertSame( canvas.menuScreen, canvas.stateManager );
  }

  @Test
  public void nextEntryCyclesOverTheAllocatedSlots() throws Exception
  {
    run( () ->
    {
      canvas.resetPool();
      canvas.allocate( "panel.png" );
      canvas.allocate( "digits.png" );
    } );
    assertSame( canvas.getEntry( 0 ), canvas.nextEntry() );
    assertSame( canvas.getEntry( 1 ), canvas.nextEntry() );
    assertSame( canvas.getEntry( 0 ), canvas.nextEntry() );
    assertNull( canvas.getEntry( 25 ) );
  }
}
