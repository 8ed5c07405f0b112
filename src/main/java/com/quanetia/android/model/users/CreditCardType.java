/*
 * Sorts a card number into one of the int type constants by its leading digits, and maps a card
 * name to a logo key string. getCardID accepts a number only when isNumber can parse the whole
 * string. It then tests prefixes in a fixed order: Visa, Mastercard, American Express, one
 * five-digit Maestro prefix, the RuPay ranges, and last the six-digit Maestro list. Each public
 * method first asks HanselCrashReporter for a patch registered under its name and argument types.
 * When one exists, the method returns the patch's result and its own body does not run.
 */
package com.quanetia.android.model.users;

import com.quanetia.android.utils.CleartripUtils;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class CreditCardType {
	
	/**
	 *  This refers to an invalid/new/unlisted credit card type.
	 */
	public static final int INVALID=-1;
	/**
	 * This refers to a Visa card type.
	 */
	public static final int VISA=1;
	/**
	 * This refers to a Mastercard card type.
	 */
	public static final int MASTERCARD=2;
	/**
	 * This refers to an American Express card type.
	 */
	public static final int AMERICAN_EXPRESS=3;
	/**
	 * This refers to a Maestro card type.
	 */
	public static final int MAESTRO=5;

    public static final int RUPAY = 8;
	
	
	public static int getCardID(String cardNumber)
	{
		Patch patch = HanselCrashReporter.getPatch(CreditCardType.class, "getCardID", new Class[] { String.class });
		if(patch!=null){
			return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
					 .setArguments(new Object[] { cardNumber}).setTarget(CreditCardType.class).toPatchJoinPoint()));
		}else{
			
			int cardId=INVALID;
			// Both prefixes are cut before any check, so cardNumber must be non-null and at least
			// two characters long.
			String firstDigit = cardNumber.substring(0, 1);
			String firstTwoDigits = cardNumber.substring(0, 2);
			if(isNumber(cardNumber))
			{
				if(firstDigit.equals("4"))
				{
					cardId= VISA;
				}
				else if(firstTwoDigits.compareTo("51") >= 0 && firstTwoDigits.compareTo("55") <= 0)
				{
					// Two-character strings compare digit by digit, so "51" to "55" inclusive
					// match, while "50" and "56" do not.
					cardId= MASTERCARD;
				}
				else if(firstTwoDigits.equals("34") || firstTwoDigits.equals("37"))
				{
					cardId= AMERICAN_EXPRESS;
				}
				else if((cardNumber.length() > 4) && (cardNumber.substring(0,5).equals("62201")))
				{
					// The check needs more than four characters before taking five, so shorter
					// numbers skip it.
					cardId=MAESTRO;
				}
				else if(cardNumber.length() > 5)
				{
					
								// Reached only for numbers longer than five characters that
								// matched nothing above. For example, "6522001234" has prefix
								// "652200", which lies inside 652150 to 653149, so it becomes
								// RUPAY.
								String firstSixDigits = cardNumber.substring(0, 6);
								// RuPay prefix ranges
								if((firstSixDigits.compareTo("508500") >= 0 && firstSixDigits.compareTo("508999") <= 0) || (firstSixDigits.compareTo("606985") >= 0 && firstSixDigits.compareTo("607384") <= 0) || (firstSixDigits
										.compareTo("607385") >= 0 && firstSixDigits.compareTo("607984") <= 0) || (firstSixDigits.compareTo("608001") >= 0 && firstSixDigits.compareTo("608500") <= 0) || (firstSixDigits
										.compareTo("652150") >= 0 && firstSixDigits.compareTo("653149") <= 0)){
									cardId= RUPAY;
								}else{
									
									// Runs only when no RuPay range holds. For example,
									// "5044351111" has first two digits "50", below the Mastercard
									// range, and its prefix "504435" is in the list, so it becomes
									// MAESTRO.
									for(int j = 0; j < maestroPatters.length; j++){
										 if(cardNumber.substring(0, 6).equals(maestroPatters[j])) {
											 cardId= MAESTRO;
										 }
									 }
								}
					}
			}
			// Any numeric string that matches no prefix, and any non-numeric string, returns
			// INVALID.
			return cardId;
			
		
		}
			
	}
	
	public static boolean isNumber(String number)
	{
		Patch patch = HanselCrashReporter.getPatch(CreditCardType.class, "isNumber", new Class[] { String.class });
		if(patch!=null){
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
					 .setArguments(new Object[] { number}).setTarget(CreditCardType.class).toPatchJoinPoint()));
		}else{
			
			boolean isNumeric;
			try
			{
				// Only whether the parse succeeds matters; the value is discarded. Double.valueOf
				// also accepts surrounding spaces, decimals, exponents, NaN and Infinity.
				Double.valueOf(number).doubleValue();
				isNumeric = true;
			}
			catch(NumberFormatException e)
			{
				// Each non-numeric input is passed to handleException before false is returned.
				CleartripUtils.handleException(e);
				isNumeric = false;
			}
			return isNumeric;
			
		}
		
		
	}
	
	private static final String cardNames[] = {
        "Visa", "Mastercard", "American Express", "En Route", "Diner's CLub/Carte Blanche"
	};
	/**
	 * Exact six-character prefixes that getCardID maps to MAESTRO once the RuPay ranges have
	 * missed.
	 */
	private static final String maestroPatters[] ={"504435","504645","504817","504993","508125","508126","603845","504433",
		"504775","504809","504834","504884","504973","600206","622018","508159","504437","504681"};
	
	public static String getCardLogo(String cardName){
		Patch patch = HanselCrashReporter.getPatch(CreditCardType.class, "getCardLogo", new Class[] { String.class });
		if(patch!=null){
			return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
					 .setArguments(new Object[] { cardName}).setTarget(CreditCardType.class).toPatchJoinPoint());
		}else{
			
			// This is the default for any name not matched below, so unknown names also get
			// logo_amex. cardName must be non-null.
			String CardResource="logo_amex";//for amex
			// All comparisons ignore case, e.g. "MASTERCARD" gives logo_mastercard.
			if(cardName.equalsIgnoreCase("MasterCard")){
				CardResource= "logo_mastercard";//for mastercard
			}else if(cardName.equalsIgnoreCase("Visa"))
			{
				CardResource="logo_visa";//for visa
			}
			else if(cardName.equalsIgnoreCase("maestro"))
			{
				CardResource= "logo_maestro";//for maestro
			}
            else if(cardName.equalsIgnoreCase("Rupay"))
            {
                CardResource= "logo_rupay";//for Rupay
            }

			return CardResource;
		}
		}
	
}
