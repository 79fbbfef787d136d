/*
 * Wraps a java.awt.AlphaComposite as an Entity, built from a rule and an alpha or taken as given.
 */
package art.library.adf.entities.control;

import art.library.adf.entities.Entity;

import java.awt.AlphaComposite;

public class MyAlphaComposite extends Entity
{
	public AlphaComposite alphaComposite;
	/**
	 * Leaves alphaComposite null until it is assigned.
	 */
	public MyAlphaComposite()
	{
	}
	public MyAlphaComposite(int rule, float alfa)
	{
    alphaComposite = AlphaComposite.getInstance(rule, alfa);
	}	
  public MyAlphaComposite(AlphaComposite newAlphaComposite)
	{
    alphaComposite = newAlphaComposite;
	}
	public AlphaComposite getAlphaComposite()
	{
		return alphaComposite;
	}	
}
