/*
 * Holds a quote's text together with an array of image ids and the id currently chosen from it.
 * The constructor stores imageList[selectedItem], so selectedItem must be a valid index, for
 * example 0 to 2 for a three-item array, or it throws; setSelectedQuoteImage takes an id, not an
 * index.
 */
package app.tallafen.statusdownloader.Model;

public class Quotes {

    String strQuotes;
    int[] imageList;
    int selectedQuoteImage;

    public Quotes(String strQuotes, int[] imageList,int selectedItem) {
        this.strQuotes = strQuotes;
        this.imageList = imageList;
        selectedQuoteImage = imageList[selectedItem];
    }

    public int getSelectedQuoteImage() {
        return selectedQuoteImage;
    }

    public void setSelectedQuoteImage(int selectedQuoteImage) {
        this.selectedQuoteImage = selectedQuoteImage;
    }

    public String getStrQuotes() {
        return strQuotes;
    }

    public void setStrQuotes(String strQuotes) {
        this.strQuotes = strQuotes;
    }

    public int[] getImageList() {
        return imageList;
    }

    public void setImageList(int[] imageList) {
        this.imageList = imageList;
    }
}
