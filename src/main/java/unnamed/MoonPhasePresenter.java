/*
 * Turns the lunar phase into a moon icon and a rotation for ChartContract.View2. loadChart skips
 * weather that is not loaded, runs a fresh PhaseCalculator and picks a base rotation from the
 * city's latitude. It then maps the signed phase percent to one of the moon drawables, adding 180
 * degrees when the sign is negative. showMoonIcon writes both choices into the shared
 * LunarPhaseResult and hands it to the attached view, if there is one.
 */
package unnamed;

import android.content.Context;

public class MoonPhasePresenter extends AttachableHolder<ChartContract.View2> implements ChartContract.Presenter {
    /**
     * Set by loadChart before any showMoonIcon call, which adds it to every rotation it stores.
     */
    private int rotation;
    private LunarPhaseResult phaseData;

    @Override
    public void loadChart(Context context, CityWeather cityWeather) {

        if(!cityWeather.weather.isLoaded)
            return;

        PhaseCalculator calculatePhaseData = new PhaseCalculator(context);
        calculatePhaseData.calculate();
        phaseData = calculatePhaseData.getLunarData();

        // A southern latitude adds 180 to every rotation sent to the view, and any other
        // latitude adds 0.
        if(cityWeather.location.lat < 0 && cityWeather.location.lat >= -90) {
            rotation = 180;
        } else {
            rotation = 0;
        }

        // PhaseCalculator scaled phasePercent by 100, so dividing restores the signed -100..100
        // value; its sign follows the sine of the moon's age angle.
        int percent = (int) (calculatePhaseData.getLunarData().getPhasePercent() / 100);
        boolean rightEdge = percent > 0;
        int integer = Math.abs(percent);

        // Zero is tested first, so an exact 0 never reaches the sign test and always uses rotation
        // 0. Example: phasePercent -3700 gives percent -37, rightEdge false and integer 37, so the
        // 33..45 band picks moon_phase_6 with 180 extra, which is sent as 360 for a southern
        // latitude.
        if(integer == 0){
            showMoonIcon(0, R.drawable.moon_phase_3);
        }
        else if(integer == 100){
            showMoonIcon(0, R.drawable.moon_phase_7);
        }
        else if(integer > 0 && integer <= 5){
            if (rightEdge){
                showMoonIcon(0, R.drawable.moon_phase_3);
            } else {
                showMoonIcon(180, R.drawable.moon_phase_3);
            }

        }
        else if(integer > 5 && integer <= 19){
            if (rightEdge){
                showMoonIcon(0, R.drawable.moon_phase_4);
            } else {
                showMoonIcon(180, R.drawable.moon_phase_4);
            }
        }
        else if(integer > 19 && integer <= 32){
            if (rightEdge){
                showMoonIcon(0, R.drawable.moon_phase_5);
            } else {
                showMoonIcon(180, R.drawable.moon_phase_5);
            }
        }
        else if(integer > 32 && integer <= 45){
            if (rightEdge){
                showMoonIcon(0, R.drawable.moon_phase_6);
            } else {
                showMoonIcon(180, R.drawable.moon_phase_6);
            }
        }
        else if(integer > 45 && integer <=57){
            if (rightEdge){
                showMoonIcon(0, R.drawable.moon_phase_8);
            } else {
                showMoonIcon(180, R.drawable.moon_phase_8);
            }
        }
        else if(integer > 57 && integer <= 70){
            if (rightEdge){
                showMoonIcon(0, R.drawable.moon_phase_9);
            } else {
                showMoonIcon(180, R.drawable.moon_phase_9);
            }
        }
        else if(integer > 70 && integer <= 80){
            if (rightEdge){
                showMoonIcon(0, R.drawable.moon_phase_10);
            } else {
                showMoonIcon(180, R.drawable.moon_phase_10);
            }
        }
        else if(integer > 80 && integer <= 95){
            if (rightEdge){
                showMoonIcon(0, R.drawable.moon_phase_11);
            } else {
                showMoonIcon(180, R.drawable.moon_phase_11);
            }
        }
        else if(integer > 95 && integer < 100){
            if (rightEdge){
                showMoonIcon(0, R.drawable.moon_phase_7);
            } else {
                showMoonIcon(180, R.drawable.moon_phase_7);
            }
        }
    }

    /**
     * phaseCode gets the latitude rotation plus the band rotation and phaseDay gets the drawable
     * id; with no attached view the values are stored but not shown.
     */
    private void showMoonIcon(int rotation, int res){
        phaseData.setPhaseCode(this.rotation + rotation);
        phaseData.setPhaseDay(res);


        if(getAttached() != null){

            getAttached().showChart(phaseData);

        }
    }
}
