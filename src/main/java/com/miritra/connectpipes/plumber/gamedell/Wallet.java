package com.miritra.connectpipes.plumber.gamedell;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A coin balance persisted per owner. Both the file name and the key are prefixed with ownerName,
 * so different owners keep separate balances.
 */
public class Wallet{
	private int coins;
	private Context context;
	private final String preferenceName;
	private final String coinsKey;
	private String ownerName;
	public Wallet(String ownerName, Context context, int preaddedCoins) {
		System.out.println("COINS = startCoins"+ preaddedCoins);
		this.ownerName = ownerName;
		this.context
				=  context;
		// preaddedCoins is only the fallback. load() replaces it with any stored balance: for
		// example, a stored 40 with 100 preadded gives 40. The save at the end of load() persists
		// the starting amount on first use.
		this.coins = preaddedCoins;
		// The separator is U+2024, not an ASCII period. Changing it would stop existing balances
		// from being found.
		this.preferenceName = ownerName + "\u2024wallet_preference_name";
		this.coinsKey = ownerName + "\u2024wallet.coins";
		load();
	}

	public Wallet(String ownerName, Context context) { this(ownerName, context, 0); }
	
	public void load() {
		coins = context.getSharedPreferences(preferenceName, 0).getInt(coinsKey, coins);
		System.out.println("COINS = " + coins);
		save();
	}

	/**
	 * Adds coins to the current amount; non-positive amounts are ignored
	 * @param coins how much you want to add
	 */
	public synchronized void addCoins(int coins) {
		System.out.println("COINS___ coins = " + coins);
		if(coins > 0){
			this.coins += coins;
			save();
		}
	}

	/**
	 * Tries to spend a certain amount of coins.
	 * @param coins how much you want to spend
	 * @return <code>true</code> if the amount is not negative and no more than you have;
	 * 		   <code>false</code> otherwise
	 */
	public synchronized boolean spendCoins(int coins){
		boolean ableToAfford = canAfford(coins);
		if (ableToAfford) {
			this.coins -= coins;
			save();
		}
		return ableToAfford;
	}
	
	/**
	 * Checks whether you can afford something
	 * @param amount how much it will cost
	 * @return <code>true</code> if <code>amount</code> is not negative and the current amount of your coins is at least <code>amount</code>
	 */
	public synchronized boolean canAfford(int amount) {
		// Rejecting negative amounts keeps spendCoins from raising the balance.
		return amount >= 0 && amount <= coins;
	}

	public synchronized void save(){
		SharedPreferences preferences =
				context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor =
				preferences.edit();
		editor.putInt(coinsKey, coins);
		editor.apply();
	}

	public synchronized int getCoins(){
		return coins;
	}
		
}
