package com.belvodex.hmp_001.vo.newproductcenter;

/**
 * A row of a product list (GetProductList / SearchProductList). The rows carry the same keys as a
 * product's details (ProductID, ProductName, ProductPic, ...), so it reads them through
 * ProductDetailInfo.
 */
public class ProductListItem extends ProductDetailInfo {
}
