/*
 * Holds one store product as plain fields plus its full JSON text (PJson), and turns it into
 * display strings, lists and JSON. Products are built by GetProduct2 from a raw product object, or
 * by GetProduct from the object GetProduct(ObjProduct) writes, which carries the extra "pjson"
 * key. Several getters re-parse PJson on every call (on_sale, ratings, shipping, basket limits).
 * So it must hold valid JSON for them to return real values rather than their defaults. The price
 * label path runs getPurchaseState, then the formatted-price helpers, which for variable products
 * expand the variations JSON through GetVProducts.
 */
package com.mivanix.FeaturesZone.Product.Objects;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.PageBuilder.ObjMainPage;
import com.mivanix.Helper.Calender.HamiCalendar;
import com.tgsh.tgshop3.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mutable data holder with public fields. Prices, ids, categories and images are stored as raw
 * strings and parsed only when a getter needs them.
 */
public class ObjProduct {
	public int id;
	public String title;
	public String type;
	public String description;
	public String short_description;
	public String categories;
	public String images;
	/**
	 * The effective price as a string. It is compared by text against the call-to-price setting,
	 * and "0" marks the item as free in getPrice_sale and getFormatedAmount(String).
	 */
	public String price;
	public String price_sale;
	public String price_regular;
	public String related_ids;
	public String date;
	/**
	 * Stock quantity as text. The JSON readers default it to "0" when the source value is missing,
	 * empty or "null".
	 */
	public String Stockcount;
	public String IndexImg;
	public Boolean instock;
	public Boolean managing_stock;
	public String Dimensions;
	public String Weight;
	public String Attributes;
	public String Price_Html;
	public Boolean purchaseable;
	public Boolean visible;
	public String permalink;
	public Boolean sold_individually;
	//Downloadable product
	public Boolean downloadable;
	public Boolean virtual;
	public int download_limit;
	public int download_expiry;
	public String download_type;
	public JSONArray downloads;
	//others
	
	public String store; //نام مرکز
	public String Sku; //کد محصول
	public String variations;
	/**
	 * The whole product JSON text. get_OnSale, the rating getters, getShippingRequired and the
	 * basket-quantity getters read keys from it that have no field of their own.
	 */
	public String PJson;

	
	public String getSku() {
		return Sku;
	}

	public void setSku(String sku) {
		Sku = sku;
	}

	public void setStore(String store) {
		this.store = store;
	}

	/**
	 * The parameter order differs from the field declaration order (for example Weight comes
	 * before Dimensions, and type comes after visible), so callers must pass arguments
	 * positionally in exactly this order.
	 */
	public ObjProduct( int id,
			 String title,
			 String description,
			 String categories,
			 String images,
			 String price,
			 String price_sale,
			 String price_regular,
			 String related_ids,
			 String date,
			 String Stockcount,
			 Boolean instock,
			 String  IndexImg,
			 String Weight,
			 String Dimensions,
			 String Attributes,
			 String Price_Html,
			 Boolean purchaseable,
			 Boolean visible,
			 String type,
			 String variations,
			 Boolean managing_stock,
			 String permalink,
			 String short_description,
			 String PJson,

			 Boolean _sold_individually,
			 Boolean _downloable,
			 Boolean _virtuable,
			 int _downloadlimit,
			 int _download_expiry,
			 String _download_type,
				JSONArray  downloads,
			 String store,
			 String sku ) {
		super();
		this.id = id;
		this.title = title;
		this.type =type;
		this.description = description;
		this.categories = categories;
		this.images = images;
		this.price = price;
		this.price_sale = price_sale;
		this.price_regular = price_regular;
		this.related_ids = related_ids;
		this.date = date;
		this.Stockcount=Stockcount;
		this.IndexImg = IndexImg;
		this.Weight=Weight;
		this.Dimensions=Dimensions;
		this.instock= instock;
		this.managing_stock=managing_stock;
		this.Attributes=Attributes;
		this.Price_Html=Price_Html;
		this.purchaseable=purchaseable;
		this.visible=visible;
		this.permalink=permalink;
		this.short_description=short_description;
		this.store=store ;
		//other
		this.Sku=sku;
		this.variations=variations;
		this.PJson=PJson;


		//Downloads
		this.sold_individually=_sold_individually;
		this.downloadable=_downloable;
		this.virtual=_virtuable;
		this.download_limit=_downloadlimit;
		this.download_expiry=_download_expiry;
		this.download_type=_download_type;
		this.downloads=downloads;

	}
	/**
	 * Sets only id and PJson; every other field stays null or zero, so only the PJson-based
	 * getters return data from such an instance.
	 */
	public ObjProduct( int _id, String  pjson) {
		super();
		id = _id;
		PJson = pjson;
	}
	public ObjProduct() {
		super();

	}


	/**
	 * Returns regular minus sale only when both parse to positive numbers, otherwise 0. For
	 * example, regular "1000" and sale "800" give 200. An empty or non-numeric sale price leaves
	 * the amount at 0.
	 */
	public  double discountAmount(){
		double amount = 0;
		try{
			double sale = Double.parseDouble(this.getPrice_sale());
			double regular = Double.parseDouble(this.getPrice_regular());
			if(sale>0&&regular>0)
				amount = regular - sale;
		}
		catch (NumberFormatException ex){
		}
		return amount;
	}
	/**
	 * Divides the discount by the regular price and rounds to whole digits. For example, a
	 * discount of 200 on a regular price of 1000 gives 200*100/1000 = 20 and the text "20%". A
	 * regular price that does not parse yields "".
	 */
	public  String percent(){
		try{
			double dis = discountAmount();
			double regular = Double.parseDouble(this.getPrice_regular());
			double persent = (dis*100)/regular;
			NumberFormat df = DecimalFormat.getInstance();
			df.setMaximumFractionDigits(0);
			String text = df.format(persent) +"%";
			return text;
		}
		catch (NumberFormatException ex){
			return "";
		}


	}

	public int getProductId() {
		return id;
	}
	
	public String getTitle() {
		return title;
	}


	public String getType() {
		return type;
	}

	
	public String getCategories() {
		return categories;
		}
	  /**
	   * Parses categories as a JSON array of strings. On a parse error, any entries added before
	   * the failure are still returned.
	   */
	  private  List<String> getCategoriesList() {
		List<String> li = new ArrayList<String>();
		JSONArray array;
		try {
			array = new JSONArray(categories);
			for (int i = 0; i < array.length(); i++) 
				{
					li.add(array.getString(i));
				}
		} 
		catch (JSONException e) {e.printStackTrace();	}
		return li;
		}
	  /**
	   * Returns "" when the categories list is empty or could not be parsed at all.
	   */
	  public  String getFirstCategory() {
			List<String> Categorys = getCategoriesList();
			if(Categorys.size()>0)
				return Categorys.get(0);
			else
				return "";
		  }
	
	public String getDescription() {
		return description;
	}
	public String getShort_Description() {
		return short_description;
	}
	public String getPrice() {
			
		return price;
	}
	/**
	 * Side effect: when price is exactly "0" this overwrites price_sale with "0", so
	 * discountAmount then sees sale 0 and returns 0 for free items.
	 */
	private String getPrice_sale() {
		if(price.equals("0"))
			price_sale = "0";
		return price_sale;
	}
	private String getPrice_regular() {		
		return price_regular;
	}

	//types of a product label
	public static final int PURCHASE_STATE_UNAVILABLE = -1;
	public static final int PURCHASE_STATE_AVILABLE = 0;
	public static final int PURCHASE_STATE_OUTOFSTOCK = 1;
	public static final int PURCHASE_STATE_CALL2PRICE = 2;

	/**
	 * The checks run in priority order. Out-of-stock wins first, but only for non-variable types,
	 * because a variable product's stock is judged per variation. Not purchaseable comes next, and
	 * call-to-price is tested only after both.
	 */
	public int getPurchaseState(String calltoprice_text){
		if(!getinstock() && !(getType().trim().equals(ObjProduct.Type_Varible)))
			return PURCHASE_STATE_OUTOFSTOCK;
		else if(!purchaseable)
			return PURCHASE_STATE_UNAVILABLE;
		else if(call2PriceEnabled(calltoprice_text))
			return PURCHASE_STATE_CALL2PRICE;

		return  PURCHASE_STATE_AVILABLE;
	}

	//A price equal to the call-to-price value means "call for price"
	private Boolean call2PriceEnabled(String calltoprice_text){
		// Exact, case-sensitive text match. With an empty setting, only a product whose price is
		// "" matches.
		if(price.equals(calltoprice_text))
			return true;
		else
			return false;
	}

	/**
	 * Collects colours and texts from preferences and settings, then delegates to the full
	 * overload. Stored colours are kept without "#", so it is prepended here.
	 */
	public void setHTMLPriceLabel(Context context, TextView tx) {
		//Display as HTML
		String ColorNormal = "1aac1a";
		String ColorAfterPrice = "ff0000";
		String Scolor_unavailable = "000000";

		//Initalize the settings
		Pref pm = new Pref(context);

		//Get items price color
		ColorNormal = "#" + pm.GetValue("COLOR_PRODUCTCELL_PRICE_TEXT", ColorNormal);
		// Keys read from Pref override the defaults above; a key that is not stored keeps the
		// default colour.
		ColorAfterPrice = "#" + pm.GetValue("COLOR_PRODUCTCELL_OFFPRICE_TEXT", ColorAfterPrice);


		Scolor_unavailable = pm.GetValue("UNAVAILABLE_PRODUCT_COLOR", Scolor_unavailable);

		Scolor_unavailable = "#" + Scolor_unavailable;


		App_Setting setting=new App_Setting(context);
		String calltoprice_text="";

		calltoprice_text = setting.GetValue("calltoprice_price", "");

		String Text_outofstock ="ناموجود";
		String Text_Unavileble="غیر قابل فروش";
		JSONObject jsonObject =null;
		 // Reads the label texts and the variable-price display mode from the price_view JSON in
		 // App_Setting.
		 jsonObject= setting.price_view;
		int variable_pricemode=1;
		// The reads stop at the first missing key. Values read before it are kept, and the rest
		// keep their defaults, including mode 1.
		try {
			Text_outofstock = jsonObject.getString("out_off_stock");
			Text_Unavileble = jsonObject.getString("unavailable");
			variable_pricemode = jsonObject.getInt("variables");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String Text_calltoprice =" تماس بگیرید";

		setHTMLPriceLabel(context,tx,ColorNormal,ColorAfterPrice,Scolor_unavailable,
				Text_outofstock,Text_Unavileble,Text_calltoprice, calltoprice_text, variable_pricemode);
	}
	/**
	 * Writes a coloured HTML label into the TextView and strikes through the leading regular price
	 * when the item is on sale. start and last stay 0 in every other state, so the span there is
	 * empty.
	 */
	public void setHTMLPriceLabel(Context context, TextView tx,String ColorNormal, String ColorAfterPrice, String Scolor_unavailable,
			String text_outofstock,String text_unavailable,String text_calltoprice,String calltoprice_text,int variable_pricemode) {

		String HTML = "";
		int start = 0;
		int last = 0;

		// Exactly one of the four states is rendered; every state has a case, so HTML is never
		// left empty.
		int purchaseState=getPurchaseState(calltoprice_text);
		switch (purchaseState){
			case PURCHASE_STATE_UNAVILABLE:
				HTML = "<font color=" + Scolor_unavailable + ">" + text_unavailable + "</font>";
				break;
			case PURCHASE_STATE_AVILABLE:
				// An empty on-sale string means no sale applies, either because on_sale is false
				// or no variation is on sale.
				if(!getFormatedOnsalePrice(context).equals("")) //Item on Sale
				{
					String p1 = getFormatedRegularPrice(context, variable_pricemode);
					String p2 = getFormatedOnsalePrice(context);
					// The regular price is placed first in the HTML, so its characters occupy
					// offsets 0 to p1.length() in the rendered text. For example, with p1 "1,000
					// unit" the strike covers its 10 characters, and the <br> keeps the sale price
					// on a new line untouched.
					last = p1.length();
					HTML = "<font color=" + ColorAfterPrice + ">"+p1+"</font><br><font color=" + ColorNormal + ">"+p2+"</font>";
				}
				else  //Item not on Sale
				{
					String p1 = getFormatedPrice(context, variable_pricemode);
					HTML = "<font color=" + ColorNormal + ">"+p1+"</font>";
				}
				break;
			case PURCHASE_STATE_CALL2PRICE:
				HTML = "<font color=" + Scolor_unavailable + ">" + text_calltoprice + "</font>";
				break;
			case PURCHASE_STATE_OUTOFSTOCK:
				HTML = "<font color=" + Scolor_unavailable + ">" + text_outofstock + "</font>";
				break;
		}

		// SPANNABLE buffer type is required so that getText can be cast to Spannable and receive
		// the span below.
		tx.setText(Html.fromHtml(HTML), TextView.BufferType.SPANNABLE);
		Spannable spannableString = (Spannable) tx.getText();


		// One shared static span instance is attached to whichever TextView is being filled.
		spannableString.setSpan(STRIKE_THROUGH_SPAN, start, last,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	// pre_mode = برای محاسبه قیمت متغیر
	// pre_mode 1 = "8000 تا 900000"
	// pre_mode 2 = "از 8000 تا 900000"
	// pre_mode 3 = "85000-90000"
	// pre_mode 4 = "از ارزان ترین 500000"
	// pre_mode 5 = "از 500000"
	@SuppressLint("StringFormatInvalid")
	private String getFormatedPrice(Context context, int pre_mode) {
		// Returns "" for types other than simple and variable, and also for a variable product
		// whose variations all lack numeric prices, or when pre_mode is not in the 1 to 5 range
		// and min differs from max.
		String StrPrice = "";


		// Simple products format the price string directly, so "0" shows the free text and ""
		// shows nothing.
		if(getType().trim().equals(ObjProduct.Type_Simple))
		{
			StrPrice = ObjProduct.getFormatedAmount(price, context);
		}
		else if(getType().trim().equals(ObjProduct.Type_Varible))
		{
			List<ObjVProduct> vs = new ArrayList<ObjVProduct>();
			try {
				vs = GetVProducts();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// When the parent is on sale, the first on-sale variation's price is shown alone
			// instead of a range.
			if(get_OnSale())
			{
				for (ObjVProduct v : vs) {
					if(v.get_OnSale())
						return ObjProduct.getFormatedAmount(v.getPrice(), context);
				}
			}
			// Variation prices that fail to parse are skipped silently, so the range covers only
			// numeric ones.
			List<Double> Prices = new ArrayList<Double>();
			for (ObjVProduct v : vs) {
				try {
					Prices.add(Double.valueOf(v.getPrice()));
				} catch (Exception e) {
				}
			}
			// Sorting gives min and max. For example, prices 50000, 8000 and 900000 give min 8000
			// and max 900000, which mode 3 renders as "8,000 unit - 900,000 unit" in right-to-left
			// layout.
			if(Prices.size()>0)
			{
				Collections.sort(Prices);
				double min = Prices.get(0);
				double max = Prices.get(Prices.size()-1);

				String Smin = ObjProduct.getFormatedAmount(min, context);
				String Smax = ObjProduct.getFormatedAmount(max, context);

				// A single shared price skips the range wording in every mode. A price of 0 here
				// formats as "---" through the Double overload.
				if(min==max)
				{
					StrPrice = Smin;
				}
				//"8000 تا 900000"
				else if(pre_mode == 1)
				{
					StrPrice = Smin + " "+ context.getString(R.string.to) +  " "+ Smax;
				}
				//"از 8000 تا 900000"
				else if(pre_mode == 2)
				{
					StrPrice = context.getString(R.string.from) +  " "+ Smin + " "+ context.getString(R.string.to) +  " "+ Smax;
				}
				//"85000-90000"
				else if(pre_mode == 3)
				{
					StrPrice = Smin + " - "+ Smax;

				}
				//"از ارزان ترین 500000"
				else if(pre_mode == 4)
				{
					StrPrice = context.getString(R.string.start_from) + " "+ Smin ;

				}
				//"از 500000"
				else if(pre_mode == 5)
				{
					StrPrice = context.getString(R.string.from) + " "+ Smin ;

				}


			}
		}
		
		return StrPrice;
	}
	// pre_mode = برای محاسبه قیمت متغیر
	// pre_mode 1 = "8000 تا 900000"
	// pre_mode 2 = "از 8000 تا 900000"
	// pre_mode 3 = "85000-90000"
	// pre_mode 4 = "از ارزان ترین 500000"
	// pre_mode 5 = "از 500000"
	@SuppressLint("StringFormatInvalid")
	private String getFormatedRegularPrice(Context context, int pre_mode) {
		// Mirrors getFormatedPrice, but for simple products and for the first on-sale variation it
		// uses the regular price. The struck-through label therefore shows the pre-discount
		// amount.
		String StrPrice = "";
		
		if(getType().trim().equals(ObjProduct.Type_Simple))
		{
			StrPrice = ObjProduct.getFormatedAmount(price_regular, context);
		}
		else if(getType().trim().equals(ObjProduct.Type_Varible))
		{
			List<ObjVProduct> vs = new ArrayList<ObjVProduct>();
			try {
				vs = GetVProducts();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// If the parent is on sale but no variation reports on_sale, control falls through to
			// the price range below.
			if(get_OnSale()) //در صورتی که محصول تخفیف خورده باشد
			{
					for (ObjVProduct v : vs) {
						if(v.get_OnSale())
							return ObjProduct.getFormatedAmount(v.getPrice_regular(), context);
					}
			}
			// The fallback range is built from each variation's getPrice, the same values used by
			// getFormatedPrice.
			List<Double> Prices = new ArrayList<Double>();
			for (ObjVProduct v : vs) {
				try {
					Prices.add(Double.valueOf(v.getPrice()));
				} catch (Exception e) {
				}
			}
			if(Prices.size()>0)
			{
				Collections.sort(Prices);
				double min = Prices.get(0);
				double max = Prices.get(Prices.size()-1);

				String Smin = ObjProduct.getFormatedAmount(min, context);
				String Smax = ObjProduct.getFormatedAmount(max, context);

				if(min==max)
				{
					StrPrice = Smin;
				}
				//"8000 تا 900000"
				else if(pre_mode == 1)
				{
					StrPrice = Smin + " "+ context.getString(R.string.to)+ " "+  Smax;
				}
				//"از 8000 تا 900000"
				else if(pre_mode == 2)
				{
					StrPrice =  context.getString(R.string.from) +  " "+ Smin + " "+ context.getString(R.string.to) + " "+  Smax;
				}
				//"85000-90000"
				else if(pre_mode == 3)
				{
					StrPrice = Smin + " - "+ Smax;
				}
				//"از ارزان ترین 500000"
				else if(pre_mode == 4)
				{
					StrPrice = context.getString(R.string.start_from) + " "+ Smin;
				}
				//"از 500000"
				else if(pre_mode == 5)
				{
					StrPrice = context.getString(R.string.from) + " "+ Smin ;
				}
			}
		}
		return StrPrice;
	}

 	/**
 	 * Returns "" unless PJson's on_sale is true. For variable products it returns the first
 	 * on-sale variation's sale price, and still "" if none is marked on sale.
 	 */
 	private String getFormatedOnsalePrice(Context context) {
		String StrPrice = "";
		if(!get_OnSale())
			StrPrice = "";
		else
		{
			if(getType().trim().equals(ObjProduct.Type_Simple))
			{
				StrPrice = ObjProduct.getFormatedAmount(price_sale, context);
			}
			else if(getType().trim().equals(ObjProduct.Type_Varible))
			{
				List<ObjVProduct> vs = new ArrayList<ObjVProduct>();
				try {
					vs = GetVProducts();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				for (ObjVProduct v : vs) {
					if(v.get_OnSale())
						return ObjProduct.getFormatedAmount(v.getPrice_sale(), context);
				}
			}
		}
		
		return StrPrice;
	}
	public Boolean getinstock() {
		return instock;
	}
	public Boolean getManaging_stock() {
		return managing_stock;
	}

	private String getRelated_Ids() {
		return related_ids;
	}

	/**
	 * Parses related_ids as a JSON array of integers. A non-integer entry stops the loop and keeps
	 * the ids read before it.
	 */
	public  List<Integer>  getRelated_IdsList() {
		List<Integer> li = new ArrayList<>();
		JSONArray array;
		try {
			array = new JSONArray(related_ids);
			for (int i = 0; i < array.length(); i++) 
				{
					li.add(array.getInt(i));
				}
		} 
		catch (JSONException e) {e.printStackTrace();	}
		return li;
		}
	//get Gallery Image
	public List<String> getGalleryProduct(Context context) {
		// Each gallery entry is the "src" of an image object passed through
		// ObjMainPage.Convert_pic. A parse error returns the sources collected so far.
		List<String> gal = new ArrayList<String>();
		try {
			JSONArray array = new JSONArray(images);
			JSONObject obj;

			for (int i=0;i<array.length();i++) 
				{
				obj = array.getJSONObject(i);
				String src = obj.getString("src");
				src = ObjMainPage.Convert_pic(context, src);
				gal.add(src);
				}			
		} 
		catch (JSONException e) {e.printStackTrace();}

		return gal;
	}
	private String getDate() {
		return date;
	}
	
	public String getIndexImg() {
		String shit = IndexImg.replaceAll("localhost", "192.168.1.13");
		return shit;
	}
	private String getImages() {
		return images;
	}

	private String getpermalink() {
		return permalink;
	}

	/**
	 * Returns null when Dimensions is not a JSON object, and GetProduct(ObjProduct) then stores
	 * that null.
	 */
	private JSONObject getDimensions() {
		JSONObject j = null;
		try {
			j=new JSONObject(Dimensions);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return j;
	}
	/**
	 * Builds a short post link from the base URL and the numeric id; id 42 gives base + "/?p=42".
	 */
	public String GetUrlProduct(Context c)
	{
		return LinkMaker.GetUrlBase(c) + "/?p=" + getProductId(); 
	}
	
	private String getAttributes() {
		return Attributes;
	}
	/**
	 * Each object must have all six keys. The visible and variation booleans become 1 or 0, and
	 * the first malformed entry ends the list.
	 */
	public List<ObjProductAttributes>  getAttributes(String atr) {
		List<ObjProductAttributes> li = new ArrayList<>();
		JSONArray array;
		try {
			array = new JSONArray(atr);
			for (int i = 0; i < array.length(); i++) 
			{
				JSONObject o = array.getJSONObject(i);
				
				int v=o.getBoolean(Attributes_Visible)?1:0;
				int va=o.getBoolean(Attributes_Variation)?1:0;
				
				ObjProductAttributes p = new ObjProductAttributes( 
										o.getString(Attributes_Name), 
										o.getString(Attributes_Slug), 
										o.getInt(Attributes_Position), 
										v, 
										va, 
										o.getString(Attributes_Options));
				li.add(p);
			}
		} 
		catch (JSONException e) {e.printStackTrace();	}
		return li;
		}
	
	private String getPrice_Html() {
		return Price_Html;
	}
	
	public Boolean getPurchaseable() {

		return purchaseable;
	}
	private Boolean getVisible() {
		return visible;
	}
	
	public String getVariations() {
		return variations;
	}
	
	/**
	 * Stores only the id and PJson as a row, under the keys "pid" and "pjson".
	 */
	public static ContentValues Values(ObjProduct product)
	{
		ContentValues values = new ContentValues();
		values.put("pid",product.getProductId());
		values.put("pjson",product.getPJson());
		
		return values;
	}

	private String getPJson() {
		return PJson;
	}

	private String getWeight() {
		return Weight;
	}
	/**
	 * Defaults to true, so a product is treated as needing shipping when PJson is unparsable or
	 * lacks the key.
	 */
	public Boolean getShippingRequired(){
		try {
			JSONObject json=new JSONObject(getPJson());
			return json.getBoolean("shipping_required");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}
	
	public String getStockcount() {
		return Stockcount;
	}
	public Boolean get_sold_individually(){
		return sold_individually;
	}
	//محصولات دیجیتالی و قابل دانلود
	private Boolean get_downloadable() {
		return downloadable;
	}
	private Boolean get_virtual() {
		return virtual;
	}
	private int get_download_limit() {
		return download_limit;
	}
	private int get_download_expiry() {
		return download_expiry;
	}
	private String get_download_type() {
		return download_type;
	}
	private JSONArray  get_downloads() {
		return downloads;
	}
	/**
	 * Defaults to false on any JSON error. This makes every sale-dependent price path fall back to
	 * the non-sale display.
	 */
	public Boolean get_OnSale() {
		try {
			JSONObject json=new JSONObject(getPJson());
			return json.getBoolean("on_sale");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * average_rating is read as a string and then parsed, and any failure returns 0.0.
	 * get_RatingCount works the same way with a default of 0.
	 */
	public double get_Average_Rating() {
		Double rate = 0.0;
		try {
			JSONObject json=new JSONObject(getPJson());
			rate=Double.valueOf(json.getString("average_rating")) ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rate;
	}

	public int get_RatingCount() {
		int Ratingvoters = 0;
		try {
			JSONObject json=new JSONObject(getPJson());
			Ratingvoters=Integer.valueOf(json.getString("rating_count")) ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Ratingvoters;
	}



	public String getStore() {
		return store;
	}
	//Translate Class to JSON Object
	public static JSONObject GetProduct(ObjProduct Product) throws JSONException {
		// Writes the keys that GetProduct(JSONObject) reads back, including "pjson". Note that
		// getPrice_sale may rewrite price_sale, and featured_src receives getIndexImg's result
		// rather than the raw field.
		JSONObject item = new JSONObject();
			item.put("id", Product.getProductId());
			item.put("title", Product.getTitle());
			item.put("type", Product.getType());
			item.put("description", Product.getDescription());
			item.put("categories", Product.getCategories());
			item.put("images", Product.getImages());
			item.put("price", Product.getPrice());
			item.put("sale_price", Product.getPrice_sale());
			item.put("regular_price", Product.getPrice_regular());
			item.put("related_ids", Product.getRelated_Ids());
			item.put("updated_at", Product.getDate());
			item.put("stock_quantity", Product.getStockcount());
			item.put("in_stock", Product.getinstock());
			item.put("managing_stock", Product.getManaging_stock());
			item.put("featured_src", Product.getIndexImg());
			item.put("dimensions", Product.getDimensions());
			item.put("weight", Product.getWeight());
			
			
			item.put("attributes", Product.getAttributes());
			item.put("price_html", Product.getPrice_Html());
			item.put("purchaseable", Product.getPurchaseable());
			item.put("visible", Product.getVisible());
			item.put("variations", Product.getVariations());
			item.put("permalink", Product.getpermalink());
			item.put("short_description", Product.getShort_Description());

			item.put("sold_individually", Product.get_sold_individually());
			//Downloadable product
			item.put("downloadable", Product.get_downloadable());
			item.put("virtual", Product.get_virtual());
			item.put("download_limit", Product.get_download_limit());
			item.put("download_expiry", Product.get_download_expiry());
			item.put("download_type", Product.get_download_type());
			item.put("downloads", Product.get_downloads());
			//others
			
			item.put("store", Product.getStore());
			item.put("sku", Product.getSku());
			item.put("pjson", Product.getPJson());
			
			return item;
		}

	/**
	 * Minimum basket quantity from PJson's "advanced-qty-min". It falls back to 1 when the key is
	 * absent or not an integer.
	 */
	@SuppressLint("DefaultLocale")
	public int getMinBasketQuantity()
	{
		int result=1;
		try{
			result=Integer.parseInt(new JSONObject(PJson).getString("advanced-qty-min"));
		}
		catch (Exception ex){}

		return result;
	}
	/**
	 * Returns -1 when "advanced-qty-max" is absent or not an integer, a value no real positive
	 * maximum can take.
	 */
	@SuppressLint("DefaultLocale")
	public int getMaxBasketQuantity()
	{
		int result=-1;
		try{
			result=Integer.parseInt(new JSONObject(PJson).getString("advanced-qty-max"));
		}
		catch (Exception ex){}

		return result;
	}
	//Translate JSON object to class
	public static ObjProduct GetProduct2(JSONObject item) throws JSONException {
		// Builds a product from a raw product object. Every key read without a guard is required,
		// and a missing one throws JSONException out of this method.
		ObjProduct product = new ObjProduct();
		
		String Stockcount ="0";
		
		try {
			// A missing stock_quantity throws inside this try and is caught, leaving Stockcount at
			// "0"; the texts "null" and "" also keep "0".
			if(!item.getString("stock_quantity").toLowerCase().equals("null") && !item.getString("stock_quantity").toLowerCase().equals("") && item.getString("stock_quantity")!=null)
				Stockcount = item.getString("stock_quantity");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		
		String store = "";
		// A missing or JSON-null store becomes "".
		if(!item.isNull("store"))
			store = item.getString("store");
		
			product.id = item.getInt("id");
			product.title = item.getString("title");
			product.type = item.getString("type");
			product.description = item.getString("description");
			product.categories = item.getString("categories");
			product.images = item.getString("images");
			product.price = item.getString("price");
			product.price_sale = item.getString("sale_price");
			product.price_regular = item.getString("regular_price");
			product.related_ids = item.getString("related_ids");
			product.date = item.getString("updated_at");
			product.Stockcount = Stockcount;
			product.instock = item.getBoolean("in_stock");
			product.managing_stock=item.getBoolean("managing_stock");
			product.IndexImg = item.getString("featured_src");
			product.Dimensions = item.getString("dimensions");
			product.Weight = item.getString("weight");
			
			
			product.Attributes = item.getString("attributes");
			product.Price_Html = item.getString("price_html");
			product.purchaseable = item.getBoolean("purchaseable");
			product.visible = item.getBoolean("visible");
			product.variations = item.getString("variations");
			product.permalink = item.getString("permalink");
			product.short_description =item.getString("short_description");
			
			product.sold_individually =item.getBoolean("sold_individually");
			//Downloadable Product
			product.downloadable = item.getBoolean("downloadable");
			product.virtual = item.getBoolean("virtual");
			product.download_limit = item.getInt("download_limit");
			product.download_expiry = item.getInt("download_expiry");
			product.download_type = item.getString("download_type");
			product.downloads = item.getJSONArray("downloads");
			product.downloads=item.getJSONArray("downloads");
			//others
			
			product.store = store;
			product.Sku = item.getString("sku");
			
			// The entire input object becomes PJson, so later PJson lookups such as on_sale read
			// from this same object.
			product.PJson = item.toString();
			if(product.Stockcount.equals(null) || product.Stockcount.equals("null"))
				product.Stockcount = "0";

		return product;
	}
	/**
	 * Reverse of GetProduct(ObjProduct): it takes the same fields but reads PJson from the "pjson"
	 * key. A raw product object without that key therefore throws here and needs GetProduct2
	 * instead.
	 */
	public static ObjProduct GetProduct(JSONObject item) throws JSONException {
		ObjProduct product = new ObjProduct();
		
		String Stockcount ="0";
		
		try {
			if(!item.getString("stock_quantity").toLowerCase().equals("null") && !item.getString("stock_quantity").toLowerCase().equals("") && item.getString("stock_quantity")!=null)
				Stockcount = item.getString("stock_quantity");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		
		String store = "";
		if(!item.isNull("store"))
			store = item.getString("store");
		
			product.id = item.getInt("id");
			product.title = item.getString("title");
			product.type = item.getString("type");
			product.description = item.getString("description");
			product.categories = item.getString("categories");
			product.images = item.getString("images");
			product.price = item.getString("price");
			product.price_sale = item.getString("sale_price");
			product.price_regular = item.getString("regular_price");
			product.related_ids = item.getString("related_ids");
			product.date = item.getString("updated_at");
			product.Stockcount = Stockcount;
			product.instock = item.getBoolean("in_stock");
			product.managing_stock=item.getBoolean("managing_stock");
			product.IndexImg = item.getString("featured_src");
			product.Dimensions = item.getString("dimensions");
			product.Weight = item.getString("weight");
			
			
			product.Attributes = item.getString("attributes");
			product.Price_Html = item.getString("price_html");
			product.purchaseable = item.getBoolean("purchaseable");
			product.visible = item.getBoolean("visible");
			product.variations = item.getString("variations");
			product.permalink = item.getString("permalink");
			product.short_description =item.getString("short_description");
			
			product.sold_individually =item.getBoolean("sold_individually");
			//Downloadable Product
			product.downloadable = item.getBoolean("downloadable");
			product.virtual = item.getBoolean("virtual");
			product.download_limit = item.getInt("download_limit");
			product.download_expiry = item.getInt("download_expiry");
			product.download_type = item.getString("download_type");
			product.downloads = item.getJSONArray("downloads");

			//others
			
			product.store = store;
			product.Sku = item.getString("sku");
			
			// The stored text is used as-is; it is not validated as JSON here.
			product.PJson = item.getString("pjson");
			Log.i("Place","Json<>" + item.getString("pjson"));


			return product;
	}
	/**
	 * Parses variations as a JSON array. Each element is read as text and re-parsed as an object,
	 * then built with this product as its parent, and any malformed element throws.
	 */
	public List<ObjVProduct> GetVProducts() throws JSONException {
		List<ObjVProduct> productList=new ArrayList<ObjVProduct>();
			JSONArray item=new JSONArray(getVariations());
			for (int i = 0; i < item.length(); i++) {
				String v = item.getString(i);
				JSONObject j=new JSONObject(v);
				ObjVProduct ob=ObjVProduct.GetVProduct(j,this);
				productList.add(ob);
			}
			return productList;
	}

	/**
	 * Linear search by variation id. It returns null both when no id matches and when the
	 * variations fail to parse.
	 */
	public ObjVProduct findVProduct(int variationId) {
		try {
			List<ObjVProduct> list = GetVProducts();
			for (ObjVProduct vProduct : list) {
				if (vProduct.getProductId() == variationId)
					return vProduct;
			}
		}catch (JSONException ex){ex.printStackTrace();}

		return null;
	}

	//Translate List to JSONArray
	public static JSONArray GetProducts(List<ObjProduct> Products) throws JSONException {
		// Serialises each product in list order through GetProduct(ObjProduct).
		JSONArray items = new JSONArray();
		for (ObjProduct Product : Products) {
			JSONObject item = GetProduct(Product);			
			items.put(item);
		}
		return items;
	}
	
	/**
	 * An empty string is treated as an empty array and yields an empty list. Items go through
	 * GetProduct(JSONObject), so each one needs the "pjson" key.
	 */
	public static List<ObjProduct> GetProducts(String json) throws JSONException {
		List<ObjProduct> Products= new ArrayList<ObjProduct>();
		
		if(json.equals(""))
			json = "[]";

			JSONArray Items = new JSONArray(json);

			for (int i = 0; i < Items.length(); i++) 
			{
				JSONObject item = Items.getJSONObject(i);
				Products.add(GetProduct(item));
			}
		return Products;
	}
	/**
	 * Parses "yyyy-MM-dd HH:mm:ss" text and delegates to HamiCalendar. If parsing fails, myDate
	 * keeps the current time, so the result describes now.
	 */
	public static String getShortDate(String date){
		
		//Initalize the time:
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date myDate = new Date() ;
        try {
			myDate = sdf.parse(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(myDate.getTime());
        
		return HamiCalendar.getCurrentShamsidateHalf(myDate);
	}
	public static String getLongDate(String date){
		
		//Initalize the time:
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date myDate = new Date() ;
        try {
			myDate = sdf.parse(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(myDate.getTime());
        // Fields are joined without zero padding. For example, 09:05:03 becomes "9:5:3".
        String time = c.getTime().getHours() + ":" + c.getTime().getMinutes() + ":" + c.getTime().getSeconds();
        
		return time + " - " + HamiCalendar.getCurrentShamsidateFull(myDate);
	}
	
	/**
	 * Same parse rule as getShortDate, with the current time used on failure, but formatted by
	 * HamiCalendar's Gregorian formatter.
	 */
	public static String getDate_Gregorain(String  date){
		
		//Initalize the time:
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date myDate = new Date() ;
        try {
			myDate = sdf.parse(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(myDate.getTime());
        
		return HamiCalendar.getGregorainDate(myDate);
	}
	
	/**
	 * Relative "time ago" text from HamiCalendar, with the same current-time fallback when the
	 * date text cannot be parsed.
	 */
	public static String getDate_BeforeTime(String  date, Context c){
		
		//Initalize the time:
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date myDate = new Date() ;
        try {
			myDate = sdf.parse(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
 		return HamiCalendar.getBeforeDate(myDate, c);
	}
	
	/**
	 * A value of exactly 0.0 returns "---". Other values use US digit grouping, so 1500000 becomes
	 * "1,500,000", and the unit from preferences goes after the number in right-to-left layout and
	 * before it otherwise.
	 */
	public static String getFormatedAmount(Double amount, Context context)
	{
		
		Pref pm = new Pref(context);
		
		if (Double.compare(amount, 0.0) == 0)
			return "---";
			
		MyDirection d = new MyDirection(context);
		if(d.GetLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
			return String.format("%s %s", NumberFormat.getNumberInstance(Locale.US).format(amount), pm.GetValue("DEFAULT_UNIT_APP", " تومان"));
		else
			return String.format("%s %s", pm.GetValue("DEFAULT_UNIT_APP", " تومان"), NumberFormat.getNumberInstance(Locale.US).format(amount));
    }
	/**
	 * Same layout as the Double overload, but with no zero check, so 0 formats as a number with
	 * its unit.
	 */
	public static String getFormatedAmount(Long amount, Context context)
	{
		
		Pref pm = new Pref(context);
			
		MyDirection d = new MyDirection(context);
		if(d.GetLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
			return String.format("%s %s", NumberFormat.getNumberInstance(Locale.US).format(amount), pm.GetValue("DEFAULT_UNIT_APP", " تومان"));
		
		else
			return String.format("%s %s", pm.GetValue("DEFAULT_UNIT_APP", " تومان"), NumberFormat.getNumberInstance(Locale.US).format(amount));
    }
	public static String getFormatedAmount(String price, Context context)
	{
		Pref pm = new Pref(context);

		// Empty or "null" text yields "", and exactly "0" yields the free string. Text that does
		// not parse keeps dprice at 0.0, so "abc" formats as 0 with its unit.
		if(price.trim().equals("") || price.equals("null") || price.equals(null))
			return "";
		else if(price.trim().equals("0"))
			return context.getResources().getString(R.string.free);
		else
		{
			Double dprice = 0.0;
			try {
				dprice = Double.valueOf(price);
			} catch (Exception e) {
			}
			
			MyDirection d = new MyDirection(context);
			if(d.GetLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
				return String.format("%s %s", NumberFormat.getNumberInstance(Locale.US).format(dprice), pm.GetValue("DEFAULT_UNIT_APP", " تومان"));
			else
				return String.format("%s %s", pm.GetValue("DEFAULT_UNIT_APP", " تومان"), NumberFormat.getNumberInstance(Locale.US).format(dprice));
		}
    }
	
	/**
	 * Matched against the trimmed type text, so surrounding spaces are ignored but case is not.
	 */
	private static final String Type_Simple = "simple";
	public static final String Type_Varible = "variable";
	
	private static final String Attributes_Slug = "slug";
	private static final String Attributes_Name = "name";
	private static final String Attributes_Position = "position";
	private static final String Attributes_Visible = "visible";
	private static final String Attributes_Variation = "variation";
	private static final String Attributes_Options = "options";

	/**
	 * A single static instance is shared by all products and labels.
	 */
	private static final StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();

}
