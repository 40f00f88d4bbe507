/*
 * Builds a picker screen of horizontal rows: a type row and a place row loaded through
 * GifApiClient, and a local A to Z letter row, plus grids of sub-items in contentOne and
 * contentFour. Each load runs in an AsyncTask whose background step calls one of the load methods
 * here. That method fills shared list or map fields and returns the string "0" on success or "1"
 * on failure. The UI-thread step then draws rows or shows a retry on the matching LoadingView.
 * onCreate must run first, since it creates the views, lists and dataStore that the other methods
 * use.
 */
package com.android.gifsep.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.gifsep.api.GifApiClient;
import com.android.gifsep.data.Category;
import com.android.gifsep.data.CategoryTag;
import com.android.gifsep.jp.LoadingView;
import com.android.gifsep.sdk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TheTypeRowActivity extends Activity{
	
	/**
	 * Image, text and container that onCreate hands to loadingOne, the loader shown in place of
	 * the type row until its items arrive.
	 */
	ImageView loadImageOne;
	TextView loadTextOne;
	LinearLayout loadLayoutOne;
	
	LoadingView loadingOne;
	HorizontalScrollView scrollOne;	
	
	/**
	 * Loader parts for the sub-item grid in contentOne; loadingSubOne starts hidden and gets a
	 * retry when CacheTypesTask fails.
	 */
	ImageView loadImageSubOne;
	TextView loadTextSubOne;
	LinearLayout loadLayoutSubOne;
	LoadingView loadingSubOne;
	
	ImageView loadImageSubTwo;
	TextView loadTextSubTwo;
	LinearLayout loadLayoutSubTwo;
	LoadingView loadingSubTwo;
	
	/**
	 * Loader parts for the category grid in contentFour; loadingSubFour starts hidden and gets a
	 * retry when LoadCategoriesTask fails.
	 */
	ImageView loadImageSubFour;
	TextView loadTextSubFour;
	LinearLayout loadLayoutSubFour;
	LoadingView loadingSubFour;
	
	/**
	 * Loader parts for the place row; like the type row, it shows a loading animation while
	 * scrollFive stays gone.
	 */
	ImageView loadImageFive;
	TextView loadTextFive;
	LinearLayout loadLayoutFive;
	LoadingView loadingFive;
	HorizontalScrollView scrollFive;	

	
    /**
     * Index of the chosen entry in the type row, reset to -1 by onCreate.
     */
    int selectedIndex=-1;	
	GifApiClient dataStore;	
    public  List<CategoryTag> typeList;
    /**
     * Child tag lists per category id, stored by loadCachedTypes when the level is "0" and read by
     * showTypeRow.
     */
    public  Map<String,List<CategoryTag>> typeMap;
    /**
     * Type row labels and marker images, appended in the same order by showTypeItems so one index
     * addresses both.
     */
    List<TextView> typeTexts;
    List<ImageView> typeImages;
    /**
     * Parent id sent as both arguments of getCategory by loadTypeList.
     */
    String typeKey="1";//父Type
	
    public List<CategoryTag> secondTypeList;
    /**
     * Child tag lists for levels other than "0", stored by loadCachedTypes.
     */
    public Map<String,List<CategoryTag>> secondTypeMap;
    List<TextView> secondTypeTexts;
    List<ImageView> secondTypeImages;
    /**
     * Parent id used by loadSecondTypeList in the same way typeKey is used by loadTypeList.
     */
    String secondTypeKey="3002";//父Type
    int selectedSecond=-1;
	
    /**
     * Letter row entries built in onCreate, 26 in all, each with its 0-based position as id and a
     * letter A to Z as name.
     */
    List<RowItem> letterItems;
    List<TextView> letterTexts;
    List<ImageView> letterImages;
    int selectedLetter=-1;
    
    /**
     * Place row entries. loadPlaces appends to this list, so showTypeRows replaces it with an
     * empty list before starting LoadPlacesTask.
     */
    public List<RowItem> placeList;
    
    LinearLayout radioGroupOne; 
    LinearLayout radioGroupFour;  
    LinearLayout radioGroupFive;  
    /**
     * Items from loadCategories, narrowed by filterCategories on selectedAcronym.
     */
    public List<com.android.gifsep.data.CategoryItem> categoryList;
    public List<Category> noticeList;
    public List<Category> menuList;
    
    LinearLayout extraLayoutOne;
	LinearLayout extraLayoutTwo;
	TextView extraTextOne; 	
	ImageButton extraButton;
    /**
     * 15 dp converted to pixels in onCreate; left padding of every row item, doubled on the right
     * of the last one.
     */
    int itemPadding;
    
	LinearLayout contentOne;
	LinearLayout contentFour;
	LinearLayout contentFive;
	TextView buttonOne;
	TextView titleText;
	TextView subtitleText;
	
	/**
	 * 0 makes openDetail start TheTypeImageActivity; any other value starts TheStoreShowActivity
	 * for a result.
	 */
	int mode=0;
	/**
	 * Passed as the "edit" extra when mode is not 0.
	 */
	int editFlag=0;
	
	int screenWidth;
	int screenHeight;	
    /**
     * Cells per grid row, set in onCreate from the screen width.
     */
    int columnCount=1;    
    public void measureSample(){

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        String testString = "Hello World!";

        paint.measureText(testString);
    }
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	    // The no-title feature is requested before setContentView, since Android rejects window
	    // features once content has been set.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.sdk_activity_popwindows_row_layout);
        // Converts 15 dp to pixels for the current display density and truncates; for example, at
        // a density of 2.0 this gives 30 px.
        itemPadding=(int)TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());	    
	    // Maps and lists are only created when absent or empty, so entries already present are
	    // kept.
	    if(typeMap==null || typeMap.size()==0){
	    	typeMap=new HashMap<String,List<CategoryTag>>();
	    }
	    typeTexts=new ArrayList<TextView>();
	    typeImages=new ArrayList<ImageView>();
	    selectedIndex=-1;
	    
	    if(secondTypeMap==null || secondTypeMap.size()==0){
	    	secondTypeMap=new HashMap<String,List<CategoryTag>>();
	    }
	    secondTypeTexts=new ArrayList<TextView>();
	    secondTypeImages=new ArrayList<ImageView>();
	    selectedSecond=-1;
	    
	    letterItems=new ArrayList<RowItem>();
	    letterTexts=new ArrayList<TextView>();
	    letterImages=new ArrayList<ImageView>();
	    selectedLetter=-1;
	    
	    if(categoryList==null || categoryList.size()==0){
	    	categoryList=new ArrayList<com.android.gifsep.data.CategoryItem>();
	    }
	    
	    // index runs 0 to 25 beside c running A to Z, so A gets id "0" and Z gets id "25".
	    int index=0;
		for(char c='A';c<='Z';c++,index++){
			RowItem item=new RowItem(""+index,""+c);
			letterItems.add(item);
		}
		
	    Button back= (Button)this.findViewById(R.id.btnBack);
	    back.setOnClickListener(new TypeRowFinishClickListener(this));	
	    
	    loadImageOne=(ImageView)this.findViewById(R.id.myImageLoad1);
	    loadTextOne=(TextView)this.findViewById(R.id.myImageLoad_Txt1);
	    loadLayoutOne=(LinearLayout)this.findViewById(R.id.myImageLoad_Lin1);
	    
	    // The type row stays gone behind a running loading animation until showTypeItems hides the
	    // loader and shows the row.
	    scrollOne=(HorizontalScrollView)this.findViewById(R.id.horizontalScrollView1);
	    scrollOne.setVisibility(HorizontalScrollView.GONE);
	    loadingOne=new LoadingView(loadLayoutOne,loadImageOne,loadTextOne);
	    loadingOne.showAll();
	    loadingOne.showLoading("", R.anim.sdk_anim_loading_jh);
	    
	    loadImageSubOne=(ImageView)this.findViewById(R.id.myImageLoadSub1);
	    loadTextSubOne=(TextView)this.findViewById(R.id.myImageLoad_TxtSub1);
	    loadLayoutSubOne=(LinearLayout)this.findViewById(R.id.myImageLoad_LinSub1);	    
	    loadingSubOne=new LoadingView(loadLayoutSubOne,loadImageSubOne,loadTextSubOne);
	    // The sub-grid loaders start hidden; in this class they reappear only through showRetry
	    // after a failed load.
	    loadingSubOne.hideAll();
	    
	    loadImageSubFour=(ImageView)this.findViewById(R.id.myImageLoadSub4);
	    loadTextSubFour=(TextView)this.findViewById(R.id.myImageLoad_TxtSub4);
	    loadLayoutSubFour=(LinearLayout)this.findViewById(R.id.myImageLoad_LinSub4);	    
	    loadingSubFour=new LoadingView(loadLayoutSubFour,loadImageSubFour,loadTextSubFour);
	    loadingSubFour.hideAll();
	    

	    loadImageFive=(ImageView)this.findViewById(R.id.myImageLoad5);
	    loadTextFive=(TextView)this.findViewById(R.id.myImageLoad_Txt5);
	    loadLayoutFive=(LinearLayout)this.findViewById(R.id.myImageLoad_Lin5);
	    
	    
	    scrollFive=(HorizontalScrollView)this.findViewById(R.id.horizontalScrollView5);
	    scrollFive.setVisibility(HorizontalScrollView.GONE);
	    loadingFive=new LoadingView(loadLayoutFive,loadImageFive,loadTextFive);
	    loadingFive.showAll();
	    loadingFive.showLoading("", R.anim.sdk_anim_loading_jh);
	    
	    radioGroupOne=(LinearLayout)this.findViewById(R.id.radioGroup1);
		contentOne=(LinearLayout)this.findViewById(R.id.content1);	    
	    radioGroupFour=(LinearLayout)this.findViewById(R.id.radioGroup4);
	    contentFour=(LinearLayout)this.findViewById(R.id.content4);	    
	    radioGroupFive=(LinearLayout)this.findViewById(R.id.radioGroup5);
	    
	    buttonOne=(TextView)this.findViewById(R.id.button1);
	    buttonOne.setOnClickListener(new TypeRowEmptyClickListener(this));
	    
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // About one cell per 100 px, capped at 5: a 480 px wide screen gives 4 columns, and a 720
        // px one gives 7, cut to 5.
        columnCount=screenWidth/100;
        if(columnCount>=6){
        	columnCount=5;
        }
	    
	    // dataStore must exist before LoadTypesTask starts, because loadTypeList reads it on the
	    // background thread.
	    dataStore =new GifApiClient();
	    
	    // With no types yet, an empty list is set and LoadTypesTask fetches them. With types
	    // already present, the rows are drawn at once, and showTypeRows then starts the place load
	    // if it is needed.
	    if(typeList==null || typeList.size()==0){
	    	typeList=new ArrayList<CategoryTag>();
		    new LoadTypesTask().execute();
	    }else{
	    	showTypeRows();	    	
	    }
	    
	    // An empty placeList is left for showTypeRows to fill after the type row loads; a filled
	    // one is drawn directly.
	    if(placeList==null || placeList.size()==0){
	    	placeList=new ArrayList<RowItem>();
	    }else{
	    	showPlaceList();
	    }
	    
        // Letters are built locally, so their row is drawn without a background task.
        showLetterItems(letterItems);
	}

   
    
    /**
     * Swaps the type row's loader for its scroll view and adds one inflated item per tag to
     * radioGroupOne. Each label carries its tag under tag_obj and its position under tag_arrayid
     * for TypeRowTagClickListener. Label and image land in typeTexts and typeImages at that same
     * position as long as those lists start empty. The last item gets twice the padding on its
     * right, for example 60 px when itemPadding is 30.
     */
    public void showTypeItems(List<CategoryTag> items){
    	
		loadingOne.hideAll();
	    scrollOne.setVisibility(HorizontalScrollView.VISIBLE);
		View itemView;
		TextView itemText;
		ImageView itemImage;
		CategoryTag item;
		for(int i=0;i<items.size();i++){
			item=items.get(i);
			itemView=LayoutInflater.from(this).inflate(R.layout.sdk_activity_radiogroup_item, null);    			
			itemText=(TextView)itemView.findViewById(R.id.radioGroupText);
			itemImage=(ImageView)itemView.findViewById(R.id.radioGroupImage);
			itemText.setText(item.getName());
			itemText.setTag(R.id.tag_obj,item);
			itemText.setTag(R.id.tag_arrayid,i);
			
			itemText.setOnClickListener(new TypeRowTagClickListener(this));
            if(i==items.size()-1){
                itemView.setPadding(itemPadding, 0, 2*itemPadding, 0);
            }else{
                itemView.setPadding(itemPadding, 0, 0, 0);
            }			
			
			typeTexts.add(itemText);
			typeImages.add(itemImage);
			radioGroupOne.addView(itemView);    			
		}    

    } 
    /**
     * Same row building as showTypeItems, here for the letter entries into radioGroupFour, with
     * TypeRowFilterClickListener on each label and the views kept in letterTexts and letterImages.
     * There is no loader to hide, because the letters are local.
     */
    public void showLetterItems(List<RowItem> items){
		RowItem item;
		View itemView;
		TextView itemText;
		ImageView itemImage;
		for(int i=0;i<items.size();i++){
			item=items.get(i);
			itemView=LayoutInflater.from(this).inflate(R.layout.sdk_activity_radiogroup_item, null);    			
			itemText=(TextView)itemView.findViewById(R.id.radioGroupText);
			itemImage=(ImageView)itemView.findViewById(R.id.radioGroupImage);
			itemText.setText(item.name);
			itemText.setTag(R.id.tag_obj,item);
			itemText.setTag(R.id.tag_arrayid,i);
			itemText.setOnClickListener(new TypeRowFilterClickListener(this));
            if(i==items.size()-1){
                itemView.setPadding(itemPadding, 0, 2*itemPadding, 0);
            }else{
                itemView.setPadding(itemPadding, 0, 0, 0);
            }			
			letterTexts.add(itemText);
			letterImages.add(itemImage);
			radioGroupFour.addView(itemView);    			
		}    		
    } 
     
    
    /**
     * Replaces every child of layout with one inflated no-content view, so repeated calls do not
     * stack copies.
     */
    public void showNoContent(LinearLayout layout){
    	layout.removeAllViews();
		LinearLayout contentView=(LinearLayout)LayoutInflater.from(this).inflate(R.layout.sdk_cm_fl_type_no_content, null);    			
		layout.addView(contentView);  
    }
    
    /**
     * Builds the place row like showTypeItems, into radioGroupFive with
     * TypeRowNavigateClickListener, but keeps no lists of the created views. After loadPlaces,
     * position 0 is the "全部" entry it inserts.
     */
    public void showPlaces(List<RowItem> items){
    	loadingFive.hideAll();
    	scrollFive.setVisibility(HorizontalScrollView.VISIBLE);
 		View itemView;
 		TextView itemText;
 		ImageView itemImage;
 		RowItem item;
 		for(int i=0;i<items.size();i++){
 			item=items.get(i);
 			itemView=LayoutInflater.from(this).inflate(R.layout.sdk_activity_radiogroup_item, null);    			
 			itemText=(TextView)itemView.findViewById(R.id.radioGroupText);
 			itemImage=(ImageView)itemView.findViewById(R.id.radioGroupImage);
 			itemText.setText(item.name);
 			itemText.setTag(R.id.tag_obj,item);
 			itemText.setTag(R.id.tag_arrayid,i);
			
 			itemText.setOnClickListener(new TypeRowNavigateClickListener(this));
            if(i==items.size()-1){
                itemView.setPadding(itemPadding, 0, 2*itemPadding, 0);
            }else{
                itemView.setPadding(itemPadding, 0, 0, 0);
            }			
			
 			radioGroupFive.addView(itemView);    			
 		}    
    	
    }
    /**
     * Lays items out in rows of columnCount cells and shows each abbreviated name in its cell,
     * with the tag set on the label for TypeRowCategoryClickListener. A new row is inflated
     * whenever i is a multiple of columnCount, and it is attached to contentOne only when level is
     * "0". On the last item, the unused cells of a partial final row are made INVISIBLE, which
     * keeps their space so cells stay aligned with full rows.
     */
    public void showGridItems(List<CategoryTag> items,String level){
		loadingSubOne.hideAll();
        LinearLayout groupView=null;
        // A null or empty list shows the no-content view only for level "0"; other levels return
        // without touching contentOne.
        if(items==null ||items.size()==0){
			if("0".equals(level)){
				showNoContent(contentOne);
			}
        	return;
        }
        for(int i=0;i<items.size();i++){
        		
        	if(i%columnCount==0){//创建一行    	
        		groupView=(LinearLayout)LayoutInflater.from(this).inflate(R.layout.sdk_cm_fl_activity_gridview_item, null);
				if("0".equals(level)){
	        		contentOne.addView(groupView);    
				}
        	}
        	TextView itemText=null;
        	LinearLayout textLayout=null;
            // The remainder picks the cell within the current row: remainder 0 is cell 1, up to
            // remainder 5 for cell 6.
            switch (i%columnCount) {
            case 0:
            	itemText=(TextView)groupView.findViewById(R.id.textView1);
            	textLayout=(LinearLayout)groupView.findViewById(R.id.textViewLayout1);
                break;
            case 1:
            	itemText=(TextView)groupView.findViewById(R.id.textView2);
            	textLayout=(LinearLayout)groupView.findViewById(R.id.textViewLayout2);
                break;
            case 2:
            	itemText=(TextView)groupView.findViewById(R.id.textView3);
            	textLayout=(LinearLayout)groupView.findViewById(R.id.textViewLayout3);
                break;
            case 3:
            	itemText=(TextView)groupView.findViewById(R.id.textView4);
            	textLayout=(LinearLayout)groupView.findViewById(R.id.textViewLayout4);
                break;
            case 4:
            	itemText=(TextView)groupView.findViewById(R.id.textView5);
            	textLayout=(LinearLayout)groupView.findViewById(R.id.textViewLayout5);
                break;
            case 5:
            	itemText=(TextView)groupView.findViewById(R.id.textView6);
            	textLayout=(LinearLayout)groupView.findViewById(R.id.textViewLayout6);
                break;
            }
            if(itemText!=null){//设置值并显示 
        		textLayout.setVisibility(LinearLayout.VISIBLE);
            	itemText.setText(abbreviate(items.get(i).getName()));
            	itemText.setTag(items.get(i));
            	itemText.setOnClickListener(new TypeRowCategoryClickListener(this));
            }
            // The final row is padded out here on the last item, and then the method returns.
            if(items.size()==i+1){//最后一行
            	int lastCount=items.size()%columnCount;
            	// A full final row, for example 10 items in 5 columns, needs no hiding.
            	if(lastCount==0){//刚好一行填充完毕
            		return;
            	}
                // Example: 7 items in 5 columns give rows 0-4 and 5-6, so lastCount is 2 and cells
                // 3 to 5 of the second row are hidden.
                for(int j=lastCount;j<columnCount;j++){
                	switch (j) {
                    case 0:
                    	textLayout=(LinearLayout)groupView.findViewById(R.id.textViewLayout1);
                        break;
                    case 1:
                    	textLayout=(LinearLayout)groupView.findViewById(R.id.textViewLayout2);
                        break;
                    case 2:
                    	textLayout=(LinearLayout)groupView.findViewById(R.id.textViewLayout3);
                        break;
                    case 3:
                    	textLayout=(LinearLayout)groupView.findViewById(R.id.textViewLayout4);
                        break;
                    case 4:
                    	textLayout=(LinearLayout)groupView.findViewById(R.id.textViewLayout5);
                        break;
                    case 5:
                    	textLayout=(LinearLayout)groupView.findViewById(R.id.textViewLayout6);
                        break;
                    }
                	textLayout.setVisibility(LinearLayout.INVISIBLE);
                }
            	return;
            }
        	
        }
  	
    }         
    /**
     * Shortens names over four characters to their first two characters, "..." and the last
     * character, so "Gallery" becomes "Ga...y". A four-character name is returned unchanged.
     */
    public String abbreviate(String name){
    	if(name.length()>4){
    		name=""+name.charAt(0)+name.charAt(1)+"..."+name.charAt(name.length()-1);
    	}
    	return name;
    }   
    
    
	/**
	 * Starts the detail screen for a category. Mode 0 opens TheTypeImageActivity; any other mode
	 * opens TheStoreShowActivity with request code 1000 and editFlag as the "edit" extra. Both
	 * carry the id as "id", totalSize as "action" and the name as "title".
	 */
	public void openDetail(String categoryId,int totalSize,String categoryName){
    	if(mode==0){
			Intent category=new Intent(this,TheTypeImageActivity.class); 
			category.putExtra("id", categoryId);
			category.putExtra("action", totalSize);
			category.putExtra("title", categoryName);
			this.startActivity(category);
			
    	}else{
			Intent category=new Intent(this,TheStoreShowActivity.class); 
			category.putExtra("id", categoryId);
			category.putExtra("action", totalSize);
			category.putExtra("title", categoryName);
			category.putExtra("edit",this.editFlag );		
			startActivityForResult(category,1000);
    	}
    }
		
    /**
     * Same grid layout as showGridItems, but rows always go into contentFour, which is made
     * visible first, and labels use TypeRowItemClickListener. filterCategories calls it only with
     * a non-empty list.
     */
    public void showCategoryGrid(List<com.android.gifsep.data.CategoryItem> items){
    	LinearLayout groupView=null;
    	contentFour.setVisibility(LinearLayout.VISIBLE);
        for(int i=0;i<items.size();i++){
        		
        	if(i%columnCount==0){//创建一行    		
        		groupView=(LinearLayout)LayoutInflater.from(this).inflate(R.layout.sdk_cm_fl_activity_gridview_item, null);
        		contentFour.addView(groupView);    
        	}
        	TextView itemText=null;
        	LinearLayout textLayout=null;
            switch (i%columnCount) {
            case 0:
            	itemText=(TextView)groupView.findViewById(R.id.textView1);
            	textLayout=(LinearLayout)groupView.findViewById(R.id.textViewLayout1);
                break;
            case 1:
            	itemText=(TextView)groupView.findViewById(R.id.textView2);
            	textLayout=(LinearLayout)groupView.findViewById(R.id.textViewLayout2);
                break;
            case 2:
            	itemText=(TextView)groupView.findViewById(R.id.textView3);
            	textLayout=(LinearLayout)groupView.findViewById(R.id.textViewLayout3);
                break;
            case 3:
            	itemText=(TextView)groupView.findViewById(R.id.textView4);
            	textLayout=(LinearLayout)groupView.findViewById(R.id.textViewLayout4);
                break;
            case 4:
            	itemText=(TextView)groupView.findViewById(R.id.textView5);
            	textLayout=(LinearLayout)groupView.findViewById(R.id.textViewLayout5);
                break;
            case 5:
            	itemText=(TextView)groupView.findViewById(R.id.textView6);
            	textLayout=(LinearLayout)groupView.findViewById(R.id.textViewLayout6);
                break;
        
            }
            if(itemText!=null){//设置值并显示 
        		textLayout.setVisibility(LinearLayout.VISIBLE);
            	itemText.setText(abbreviate(items.get(i).getName()));
            	itemText.setTag(items.get(i));
            	itemText.setOnClickListener(new TypeRowItemClickListener(this));
            }
            if(items.size()==i+1){//最后一行
            	int lastCount=items.size()%columnCount;
            	if(lastCount==0){//刚好一行填充完毕
            		return;
            	}
                // Example: 12 items in 5 columns leave lastCount 2, so cells 3 to 5 of the third
                // row become INVISIBLE.
                for(int j=lastCount;j<columnCount;j++){
                	switch (j) {
                    case 0:
                    	textLayout=(LinearLayout)groupView.findViewById(R.id.textViewLayout1);
                        break;
                    case 1:
                    	textLayout=(LinearLayout)groupView.findViewById(R.id.textViewLayout2);
                        break;
                    case 2:
                    	textLayout=(LinearLayout)groupView.findViewById(R.id.textViewLayout3);
                        break;
                    case 3:
                    	textLayout=(LinearLayout)groupView.findViewById(R.id.textViewLayout4);
                        break;
                    case 4:
                    	textLayout=(LinearLayout)groupView.findViewById(R.id.textViewLayout5);
                        break;
                    case 5:
                    	textLayout=(LinearLayout)groupView.findViewById(R.id.textViewLayout6);
                        break;
                    }
                	textLayout.setVisibility(LinearLayout.INVISIBLE);
                }
            	return;
            }
        	
        }
  	
    }         
    
     
	/**
	 * Runs on LoadTypesTask's background thread and replaces typeList with the tags parsed from
	 * the getCategory response for typeKey. Returns "1" when the response is null or parsing
	 * throws, which leaves typeList as it was, and "0" otherwise.
	 */
	public String loadTypeList(){
    		String jsonArray=dataStore.getCategory(this,typeKey,typeKey);
    		if(jsonArray==null){
    			return "1";
    		}else{
				try {
					typeList= CategoryTag.obetainArrayFromJson(jsonArray);
					return "0";
				} catch (Exception e) {
		    		return "1";
				}
    		}
	}
	/**
	 * Runs on LoadPlacesTask's background thread and expects a JSON object whose "place" value is
	 * JSON array text. Each element's placeTitle and placeId become a RowItem appended to
	 * placeList, and then a "全部" item with no id set here is inserted at position 0. The list must
	 * start empty because items are appended. If parsing fails partway, the items already appended
	 * stay and "1" is returned.
	 */
	public String loadPlaces(){
		String jsonArray=dataStore.getPlacesByPageId(this, "1014");
		if(jsonArray==null){
			return "1";
		}else{
			try {
				JSONObject json=new JSONObject(jsonArray);
				String places=json.getString("place");
			    JSONArray array=new JSONArray(places);
			    JSONObject temp=null;
			    for(int i=0;i<array.length();i++){
				   temp=new JSONObject(array.get(i).toString());
				   RowItem item=new RowItem();
				   item.name=temp.getString("placeTitle");
				   item.id=temp.getString("placeId");	
				   placeList.add(item);
			    }
			    RowItem allCategory=new RowItem();
				allCategory.name="全部";
				placeList.add(0,allCategory);
				return "0";
			} catch (Exception e) {
	    		return "1";
			}
		}
	}
	  
	 
	/**
	 * Runs on CacheTypesTask's background thread and caches the child tags of categoryId in
	 * typeMap for level "0", or in secondTypeMap otherwise. The result packs state, id and level
	 * as "state,categoryId,level", for example "0,3002,0", so onCached can recover them. Neither
	 * the id nor the level may contain a comma, since onCached splits on it.
	 */
	public String loadCachedTypes(String categoryId,String level){
		String jsonArray=dataStore.getCategory(this,categoryId,categoryId);
		if(jsonArray==null){
			return "1,"+categoryId+","+level;			
		}else{
			try {
				List<CategoryTag> result= CategoryTag.obetainArrayFromJson(jsonArray);
				if("0".equals(level)){
					typeMap.put(categoryId, result);
				}else{
					secondTypeMap.put(categoryId, result);
				}
				return "0,"+categoryId+","+level;
			} catch (Exception e) {
				return "1,"+categoryId+","+level;
			}
		}
	}
	
	/**
	 * Draws the type row and then starts the place load when places are missing, so places are
	 * fetched only after types. placeList is replaced first because loadPlaces appends to it.
	 */
	public void showTypeRows(){	  
        if(typeList!=null)
            this.showTypeItems(typeList);
        
        if(placeList==null || placeList.size()==0){
	    	placeList=new ArrayList<RowItem>();
		    new LoadPlacesTask().execute();
        }
	}
	
	public void showPlaceList(){
        if(placeList!=null)
            this.showPlaces(placeList);
	}
	
	/**
	 * Clears contentOne and fills it from the cached tags of categoryId. An id missing from
	 * typeMap gives null, which showGridItems treats as empty.
	 */
	public void showTypeRow(String categoryId,String orginLevel){
		contentOne.removeAllViews();
		contentOne.setVisibility(LinearLayout.VISIBLE);
		List<CategoryTag> items=typeMap.get(categoryId);
		showGridItems(items,orginLevel);
	}
	
	/**
	 * Fetches one category's child tags off the UI thread; execute takes the category id and the
	 * level, in that order.
	 */
	class CacheTypesTask extends AsyncTask<String,Integer,String>{
		TheTypeRowActivity host = TheTypeRowActivity.this;
		
		@Override
		protected String doInBackground(String... params) {
			return cacheInBackground(params);
		}
		@Override
		protected void onPostExecute(String result) {
			onCached(result);
		}
	    @Override
		protected void onPreExecute() {
	    	super.onPreExecute();
		}
	    
	    protected String cacheInBackground(String... args){
	    	String categoryId=args[0];
	    	String level=args[1];
	    	String result=loadCachedTypes(categoryId,level);
	    	return result;
	    }
	    /**
	     * On success, draws the cached grid; on failure, the retry on loadingSubOne is given this
	     * task and the category id.
	     */
	    protected void onCached(String result){
	        super.onPostExecute(result);
			if(result!=null){
				// Splitting "1,42,0" gives state "1", id "42" and level "0".
				String[] results=result.split(",");
				String state=results[0];
				String categoryId=results[1];
				String relation=results[2];
				if("0".equals(state)){
					showTypeRow(categoryId,relation);
				}else{					
					loadingSubOne.showRetry(new TypeRowSearchCallback(this),categoryId);
				}
			}
			
	    }	
	}
    
	
	/**
	 * Loads the type row: the background step fills typeList, then the UI step draws the rows or
	 * puts a retry on loadingOne.
	 */
	class LoadTypesTask extends AsyncTask<String,Integer,String>{
		TheTypeRowActivity host = TheTypeRowActivity.this;
		
		@Override
		protected String doInBackground(String... params) {
			return loadInBackground(params);
		}
		@Override
		protected void onPostExecute(String result) {
			onTypesLoaded(result);
		}
	    @Override
		protected void onPreExecute() {
	    	super.onPreExecute();
		}
	    
	    protected String loadInBackground(String... args){
	    	String result=loadTypeList();
	    	return result;
	    }
	    protected void onTypesLoaded(String result){
	        super.onPostExecute(result);
			if("0".equals(result)){
				showTypeRows();
			}else{
				loadingOne.showRetry(new TypeRowRefreshCallback(this));			
			}
	    }	
	} 
    
	/**
	 * Loads the place row: the background step fills placeList, then the UI step draws it or puts
	 * a retry on loadingFive.
	 */
	class LoadPlacesTask extends AsyncTask<String,Integer,String>{
		TheTypeRowActivity host = TheTypeRowActivity.this;
		
		@Override
		protected String doInBackground(String... params) {
			return loadPlacesInBackground(params);
		}
		@Override
		protected void onPostExecute(String result) {
			onPlacesLoaded(result);
		}
	    @Override
		protected void onPreExecute() {
	    	super.onPreExecute();
		}
	    
	    protected String loadPlacesInBackground(String... args){
	    	String result=loadPlaces();
	    	return result;
	    }
	    protected void onPlacesLoaded(String result){
	        super.onPostExecute(result);
			if("0".equals(result)){
				showPlaceList();
			}else{
				loadingFive.showRetry(new TypeRowReloadCallback(this));			
			}
	    }	
	} 
	
	
	/**
	 * Loads all category items off the UI thread. On success, filterCategories shows those
	 * matching selectedAcronym; otherwise loadingSubFour shows a retry.
	 */
	class LoadCategoriesTask extends AsyncTask<String,Integer,String>{
		TheTypeRowActivity host = TheTypeRowActivity.this;
		
		@Override
		protected String doInBackground(String... params) {
			return loadCategoriesInBackground(params);
		}
		@Override
		protected void onPostExecute(String result) {
			onCategoriesLoaded(result);
		}
	    @Override
		protected void onPreExecute() {
	    	super.onPreExecute();
		}
	    
	    protected String loadCategoriesInBackground(String... args){
	    	String result=loadCategories();
	    	return result;
	    }
	    protected void onCategoriesLoaded(String result){
	        super.onPostExecute(result);
			if("0".equals(result)){
				filterCategories();
			}else{
				loadingSubFour.showRetry(new TypeRowLoadCallback(this));			
			}
	    }	
	} 
	
	
	/**
	 * Works like loadTypeList for secondTypeKey, filling secondTypeList; returns "0" on success
	 * and "1" on a null response or a parse failure.
	 */
	public String loadSecondTypeList(){
		String jsonArray=dataStore.getCategory(this,secondTypeKey,secondTypeKey);
		if(jsonArray==null){
			return "1";
		}else{
			try {
				secondTypeList= CategoryTag.obetainArrayFromJson(jsonArray);
				return "0";
			} catch (Exception e) {
				return "1";
			}
		}
	}
	/**
	 * Replaces categoryList with the items parsed from getFigures; returns "1" on a null response
	 * or a parse failure, which keeps the old list.
	 */
	public String loadCategories(){
		String jsonArray=dataStore.getFigures(this);
		if(jsonArray==null){
			return "1";
		}else{
			try {
				categoryList=com.android.gifsep.data.CategoryItem.obetainArrayFromJson(jsonArray);
				return "0";
			} catch (Exception e) {
				return "1";
			}
		}
	}
	/**
	 * Runs on the UI thread after LoadCategoriesTask. Keeps, in their original order, the items
	 * whose acronym name equals selectedAcronym exactly, and shows them in contentFour, or the
	 * no-content view when none match.
	 */
	public void filterCategories(){
		loadingSubFour.hideAll();
		List<com.android.gifsep.data.CategoryItem> array=new ArrayList<com.android.gifsep.data.CategoryItem>();
		for(int i=0;i<categoryList.size();i++){
			if(selectedAcronym.equals(categoryList.get(i).getAcronymName())){
				array.add(categoryList.get(i));
			}
		}
		if(array.size()==0){
			showNoContent(contentFour);
		}else{
			showCategoryGrid(array);
		}
		
	}
	
	/**
	 * Returns "0" when parseCategories completes and "1" when it throws. The response is passed on
	 * without the null check that the other loaders make.
	 */
	public String loadNotices(){
		String jsonArray=dataStore.getSingleFrames(this);
		try {
			noticeList=Category.parseCategories(jsonArray);
			return "0";
		} catch (Exception e) {
			return "1";
		}
	}
	/**
	 * Same as loadNotices, but for getMultipleFrames, filling menuList.
	 */
	public String loadMenus(){
		String jsonArray=dataStore.getMultipleFrames(this);
		try {
			menuList=Category.parseCategories(jsonArray);
			return "0";
		} catch (Exception e) {
			return "1";
		}
	}
    
    /**
     * Value that filterCategories compares with each item's acronym name.
     */
    String selectedAcronym="";
    boolean isEditing=false;
}
