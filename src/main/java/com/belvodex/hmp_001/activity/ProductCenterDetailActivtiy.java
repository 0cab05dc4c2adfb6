/*
 * Shows the detail page for one product. The list screen passes productID and productPic, and the
 * picture is displayed at once. initContentView then starts two independent
 * ProductCenterDetailAsyncTask instances: one fetches the name, tonnage and HTML description, the
 * other fetches an image. Each task's flag routes both its background call and its result
 * handling, and each task uses only the first element of the returned list. Tapping the fetched
 * image opens ImgShowActivity with that single image.
 */
package com.belvodex.hmp_001.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.pc.PCProductDetail;
import com.belvodex.hmp_001.pc.PCProductDetailImage;
import com.belvodex.hmp_001.picShow.ImgShowActivity;
import com.belvodex.hmp_001.service.impl.NewProductCenterService;
import com.belvodex.hmp_001.vo.newproductcenter.ProductDetailInfo;
import com.belvodex.hmp_001.vo.newproductcenter.ProductPic;
import com.belvodex.hmp_tools.activity.HlmipBaseActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.ImageConfigUtil;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ProductCenterDetailActivtiy extends HlmipBaseActivity {
	private ImageView picIV;
	private TextView productNameTV,productTonnageTV;
	private WebView productDescribeWV;
	private ImageView productJSCSIV;
	
	private String productID;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_center_detail_info);
		initVariable();
		initContentView();
	}

	@Override
	public void initVariable() {
		// Requires extras on the launching intent; both background tasks query with productID.
		productID = getIntent().getExtras().getString("productID");
		picIV = (ImageView) findViewById(R.id.iv_pic);
		productNameTV=(TextView) findViewById(R.id.tv_product_name);
		productTonnageTV=(TextView) findViewById(R.id.tv_product_tonnage);
		productDescribeWV =(WebView) findViewById(R.id.wv_product_describe);
		productJSCSIV = (ImageView) findViewById(R.id.iv_product_jscs);
		// The header picture loads from the passed URL before any network task completes.
		ImageLoader.getInstance().displayImage(getIntent().getExtras().getString("productPic"), picIV, ImageConfigUtil.getDisplayImageOptions());
	}

	@Override
	public void initContentView() {
		// The two tasks run independently and update different views, so their results may arrive
		// in either order.
		new ProductCenterDetailAsyncTask(ProductCenterDetailAsyncTask.GET_PRODUCT_INFO).executeTask();
		new ProductCenterDetailAsyncTask(ProductCenterDetailAsyncTask.GET_IMG_INFO).executeTask();
	}
	
	/**
	 * The same flag selects the service call in doInBackground and the view updates in
	 * onProcessingResult.
	 */
	private class ProductCenterDetailAsyncTask extends CustomAsyncTask{
		public ProductCenterDetailAsyncTask(int asyncTaskFlag) {
			super(asyncTaskFlag, true);
		}

		public static final int GET_PRODUCT_INFO=1;
		public static final int GET_IMG_INFO=2;

		@Override
		protected Object doInBackground(Object[] params) {
			// Stays null if the flag matches neither case.
			Object result=null;
			switch(getAsyncTaskFlag()){
				case GET_PRODUCT_INFO:
					result=new NewProductCenterService(ProductCenterDetailActivtiy.this).getProductInfo(productID);
					break;
				case GET_IMG_INFO:
					result=new NewProductCenterService(ProductCenterDetailActivtiy.this).getImgInfo(productID, "2");
					break;
			}
			return result;
		}
		
		@Override
		public void onProcessingResult(Object result) {
			super.onProcessingResult(result);
			switch(getAsyncTaskFlag()){
				case GET_PRODUCT_INFO:
					// Placeholder shown when no product is returned or its description is null or
					// empty.
					String productDescribeStr=getString(R.string.no_data);
					if(((List<ProductDetailInfo>)(((BaseInputEntity<?>) result).getResult())).size()>0){
						ProductDetailInfo product=((List<ProductDetailInfo>)(((BaseInputEntity<?>) result).getResult())).get(0);
						productNameTV.setText(product.getProductName());
						productTonnageTV.setText(product.getProductTonnage());
						if(product.getProductDescribe() != null && !"".equals(product.getProductDescribe()))
							productDescribeStr=product.getProductDescribe();
					}
					// The description is rendered as HTML with UTF-8 encoding and an about:blank
					// base URL.
					productDescribeWV.loadDataWithBaseURL("about:blank", productDescribeStr, "text/html", "utf-8", null);
					break;
				case GET_IMG_INFO:
					// When no image is returned, the view gets no click listener.
					if(((List<ProductPic>)(((BaseInputEntity<?>) result).getResult())).size()>0){
						final ProductPic productPic=((List<ProductPic>)(((BaseInputEntity<?>) result).getResult())).get(0);
						ImageLoader.getInstance().displayImage(productPic.getProductPicSrc(), productJSCSIV, ImageConfigUtil.getDisplayImageOptions());
						productJSCSIV.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Wraps the single URL in a one-item image list, the form
								// ImgShowActivity receives under the productDetail key.
								PCProductDetail productDetail = new PCProductDetail();
								PCProductDetailImage pcProductDetailImage = new PCProductDetailImage();
								pcProductDetailImage.setImageUrl(productPic.getProductPicSrc());
								List<PCProductDetailImage> list = new ArrayList<PCProductDetailImage>();
								list.add(pcProductDetailImage);
								productDetail.setImageList(list);
								Intent intent = new Intent(ProductCenterDetailActivtiy.this,ImgShowActivity.class);
								intent.putExtra("productDetail", productDetail);
								intent.putExtra("taskFlag", 1);
								startActivity(intent);
							}
							
						});
					}
					break;
			}
		}
		
	}
	
}
