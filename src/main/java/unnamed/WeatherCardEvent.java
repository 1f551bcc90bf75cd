/*
 * Card-type code that WeatherFragment maps to a tab: 1001 for hourly, 1002 for daily.
 */
package unnamed;

public class WeatherCardEvent {


    private int cardType;

    public WeatherCardEvent(int cardType){
        this.cardType = cardType;
    }

    public int getCardType() {
        return cardType;
    }

}
