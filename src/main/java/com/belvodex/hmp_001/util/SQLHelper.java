/*
 * Reads and writes the app's local SQLite tables: CollectProduct and HistoryProduct hold product
 * summaries, OrderProduct holds order lines, and VehicleConfig holds each line's configuration
 * items. Every statement is built as a string with values passed through escape. Writes go through
 * the shared DBSQLHelper's template, and reads go through its database manager's rawQuery. Order
 * lines and their configuration rows are linked by the device id from VehicleApp, the material
 * number and an ItemNumber; saveSalesOrder assigns that number, and getOrderList and
 * deleteEmployee match on it. Except in getProductCountByName, failures are caught here and reach
 * callers as false or a partial list.
 */
package com.belvodex.hmp_001.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.belvodex.hmp_001.vo.product.ConfigureItems;
import com.belvodex.hmp_001.vo.product.Product;
import com.belvodex.hmp_001.vo.salesorder.OrderProduct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SQLHelper
{
  private Context context;
  private DBSQLHelper dbsqlHelper;
  /**
   * Table names that can be passed to getProductCountByName; the queries below spell the names out
   * literally.
   */
  public static final String CollectProduct = "CollectProduct";
  public static final String HistoryProduct = "HistoryProduct";

  public SQLHelper(Context context)
  {
    this.context = context;
    // The helper supplies both the write template (execSQL, getCount) and the database manager
    // whose rawQuery serves all reads here.
    this.dbsqlHelper = DBSQLHelper.getInstance(context);
  }

  // doubles single quotes so a value can sit safely inside an SQL string literal
  private static String escape(Object value)
  {
    // String.valueOf turns a null value into the four-letter text null, so a null field is stored
    // as that word; O'Neil becomes O''Neil.
    return String.valueOf(value).replace("'", "''");
  }

  /**
   * Inserts one row and returns true once execSQL returns; a null product or any logged exception
   * gives false. Nothing here checks for an existing matnr, so sel4CollectProduct is how a caller
   * can test first.
   */
  public boolean add2CollectProduct(Product products)
  {
    boolean result = false;
    if (products == null) {
      return false;
    }
    try
    {
      StringBuffer sql = new StringBuffer(" insert into CollectProduct (matnr, productimg, productname) values ( ");
      sql.append(" '" + escape(products.getMatnr()) + "', ");
      sql.append(" '" + escape(products.getProductimg()) + "', ");
      sql.append(" '" + escape(products.getProductName()) + "') ");

      this.dbsqlHelper.getSQLiteTemplate().execSQL(sql.toString());
      result = true;
    }
    catch (SQLiteException e)
    {
      Log.e("ERROR", e.getMessage());
    }
    catch (Exception e) {
      Log.e("ERROR", e.getMessage());
    }

    return result;
  }

  /**
   * Removes every row whose matnr equals the product's; true is returned even when no row matched,
   * because execSQL reports no row count.
   */
  public boolean del2CollectProduct(Product products)
  {
    boolean result = false;
    if (products == null) {
      return false;
    }
    try
    {
      StringBuffer sql = new StringBuffer(" delete from CollectProduct where ");
      sql.append("matnr= '" + escape(products.getMatnr()) + "' ");

      this.dbsqlHelper.getSQLiteTemplate().execSQL(sql.toString());
      result = true;
    }
    catch (SQLiteException e)
    {
      Log.e("ERROR", e.getMessage());
    }
    catch (Exception e) {
      Log.e("ERROR", e.getMessage());
    }

    return result;
  }

  /**
   * Tests membership by reading every stored matnr and comparing in Java rather than filtering in
   * SQL, stopping at the first match. A stored null matnr makes equals throw; the catch logs it
   * and false is returned.
   */
  public boolean sel4CollectProduct(Product products)
  {
    boolean result = false;
    Cursor rs=null;
    String rsProductMatnr=null;
    if (products == null) {
      return false;
    }
    try
    {
      StringBuffer sql = new StringBuffer(" select matnr from CollectProduct ");
      rs=this.dbsqlHelper.getDbManager().openDatabase().rawQuery(sql.toString(), null);
      while (rs.moveToNext()) {
    	   rsProductMatnr=rs.getString(0);
    	   if(rsProductMatnr.equals(products.getMatnr())){
    	 	  result=true;
    		  break;
    	   }   
      } 
    }
    catch (SQLiteException e)
    {
      Log.e("ERROR", e.getMessage());
    }
    catch (Exception e)
    {
      Log.e("ERROR", e.getMessage());
    }
    finally {
      // Closing in finally releases the cursor after a break, a normal end, or an exception.
      if (rs != null)
        rs.close();
    }

    return result;
  }

  /**
   * Returns the rows in reverse of the order the query yields them, so the last row read comes
   * first. On an exception the early return hands back the rows read so far, unreversed, and skips
   * rs.close.
   */
  public List<Product> getAllCollectProduct()
  {
    List products = new ArrayList();
    try {
      StringBuffer sql = new StringBuffer(" select matnr, productimg, productname ");
      sql.append(" from CollectProduct");
      Cursor rs = this.dbsqlHelper.getDbManager().openDatabase().rawQuery(sql.toString(), null);
      Product orderProduct;
      while (rs.moveToNext())
      {
    	  orderProduct = new Product();
          orderProduct.setMatnr(rs.getString(0));
          orderProduct.setProductimg(rs.getString(1));
          orderProduct.setProductName(rs.getString(2));
          products.add(orderProduct);
      }
      rs.close();
    } catch (SQLiteException e) {
      Log.e("ERROR", e.getMessage());
      return products;
    } catch (Exception e) {
      Log.e("ERROR", e.getMessage());
      return products;
    }
    Collections.reverse(products);
    return products;
  }

  /**
   * Keeps HistoryProduct as a list with no repeated matnr and at most 20 rows. Deleting any row
   * with the same matnr before inserting moves a revisited product to the newest position. With 20
   * rows stored, a new matnr makes 21, so the row with the smallest id is removed, leaving 20.
   * Only one row is trimmed per call.
   */
  public boolean add2HistoryProduct(Product products)
  {
    boolean result = false;
    if (products == null) {
      return false;
    }
    try {
      StringBuffer delete = new StringBuffer("delete from HistoryProduct");
      delete.append(" where matnr = '" + escape(products.getMatnr()) + "' ");
      this.dbsqlHelper.getSQLiteTemplate().execSQL(delete.toString());

      StringBuffer sql = new StringBuffer(" insert into HistoryProduct (matnr, productimg, productname) values ( ");
      sql.append(" '" + escape(products.getMatnr()) + "', ");
      sql.append(" '" + escape(products.getProductimg()) + "', ");
      sql.append(" '" + escape(products.getProductName()) + "') ");

      this.dbsqlHelper.getSQLiteTemplate().execSQL(sql.toString());
      // A null condition makes getCount count every row of the table.
      int count = this.dbsqlHelper.getSQLiteTemplate().getCount("HistoryProduct", null).intValue();
      if (count > 20)
      {
        StringBuffer deleteTail = new StringBuffer("delete from HistoryProduct");
        deleteTail.append(" where id = (select min(id) from HistoryProduct)");
        this.dbsqlHelper.getSQLiteTemplate().execSQL(deleteTail.toString());
      }
      result = true;
    }
    catch (SQLiteException e)
    {
      Log.e("ERROR", e.getMessage());
    }
    catch (Exception e) {
      Log.e("ERROR", e.getMessage());
    }

    return result;
  }

  /**
   * Same read and reversal as getAllCollectProduct, applied to HistoryProduct, with the same early
   * return of unreversed partial results on an exception.
   */
  public List<Product> getAllHistoryProduct()
  {
    List RecallProducts = new ArrayList();
    try {
      StringBuffer sql = new StringBuffer(" select matnr, productimg, productname ");
      sql.append(" from HistoryProduct");
      Cursor rs = this.dbsqlHelper.getDbManager().openDatabase().rawQuery(sql.toString(), null);
      Product orderProduct; 
      while (rs.moveToNext()) 
      {
    	  orderProduct = new Product();
          orderProduct.setMatnr(rs.getString(0));
          orderProduct.setProductimg(rs.getString(1));
          orderProduct.setProductName(rs.getString(2));
          RecallProducts.add(orderProduct);
      }
      rs.close();
    } catch (SQLiteException e) {
      Log.e("ERROR", e.getMessage());
      return RecallProducts;
    }
    catch (Exception e) {
      Log.e("ERROR", e.getMessage());
      return RecallProducts;
    }
    Collections.reverse(RecallProducts);
    return RecallProducts;
  }

  /**
   * Counts all rows of the named table. Nothing is caught here, so an exception from getCount
   * reaches the caller.
   */
  public int getProductCountByName(String table)
  {
    return this.dbsqlHelper.getSQLiteTemplate().getCount(table, null).intValue();
  }

  /**
   * Stores one order line and one VehicleConfig row per configuration item, all under a new
   * ItemNumber for this device, and returns true only if every statement ran.
   */
  public boolean saveSalesOrder(OrderProduct orderProduct,Context mContext)
  { 
    boolean result = false;
    try
    {//获取最大序号，先查询当前设备是否存在销售工单，如果有，取出最大的ItemNumber，如果没有则默认0
      StringBuffer sqlItemNumber = new StringBuffer(" select Max(ItemNumber) as itemNumber");
      sqlItemNumber.append(" from OrderProduct");
      sqlItemNumber.append(" where equipmentid = '" + escape(VehicleApp.getInstance_3().getDeviceId_2())+"' ");
      Cursor rs = this.dbsqlHelper.getDbManager().openDatabase().rawQuery(sqlItemNumber.toString(), null);
      String sItemNumber="";
      int iItemNumber=0;
      if(rs.moveToNext()){
    	  sItemNumber=rs.getString(0);
      }  
      
      rs.close();
      // MAX over no matching rows yields a null column, which leaves iItemNumber at 0. The value
      // is parsed because it is read with getString.
      if(sItemNumber != null){
    	  iItemNumber=Integer.parseInt(sItemNumber);
      }
      // Item numbers step by 10: no earlier rows gives 0 + 10 = 10, and a current maximum of 30
      // gives 40.
      iItemNumber=iItemNumber+10;
      //记录销售工单头信息
      StringBuffer sql = new StringBuffer(" insert into OrderProduct (ItemNumber,equipmentid,Mantr,ProductCount,ProductPrice,Freight,specialText,specialPrice,VehicleAppendix,flag) values ( ");
      // The number fields are written as quoted literals like the text fields; getOrderList parses
      // them back with Integer.parseInt and Double.parseDouble.
      sql.append(" '" + iItemNumber + "', "); 
      sql.append(" '" + escape(VehicleApp.getInstance_3().getDeviceId_2()) + "', ");
      sql.append(" '" + escape(orderProduct.getProduct().getMatnr()) + "', ");
      sql.append(" '" + orderProduct.getProductCount() + "', ");
      sql.append(" '" + orderProduct.getProductPrice() + "', ");
      sql.append(" '" + orderProduct.getFreight() + "', ");
      sql.append(" '" + escape(orderProduct.getSpecialText()) + "', ");
      sql.append(" '" + escape(orderProduct.getSpecialPrice()) + "', ");
      sql.append(" '" + escape(orderProduct.getVehicleAppendix()) + "', ");
      sql.append(" '" + escape(orderProduct.getFlag()) + "') ");
      Log.i("Sql", sql.toString());
      
      //记录销售工单配置信息
      List<ConfigureItems> configureItems=orderProduct.getProduct().getConfigureItems();
      // Each config row carries the same ItemNumber, device id and matnr that getOrderList and
      // deleteEmployee match on. A null list adds no rows.
      if(configureItems != null){
    	for(ConfigureItems cfgitems:configureItems){
    		StringBuffer sql1 = new StringBuffer(" insert into VehicleConfig(ItemNumber,equipmentid,Mantr,ConfigID,ConfigText,ConfigValue,ValueText,isNotStandard) values ( ");
    		sql1.append(" '" + iItemNumber + "', ");
    		sql1.append(" '" + escape(VehicleApp.getInstance_3().getDeviceId_2()) + "', ");
            sql1.append(" '" + escape(orderProduct.getProduct().getMatnr()) + "',");
            sql1.append(" '" + escape(cfgitems.getConfigureItemID()) + "', ");
            sql1.append(" '" + escape(cfgitems.getConfigureItemName()) + "', ");
            sql1.append(" '" + escape(cfgitems.getConfigureItemValue()) + "', ");
            sql1.append(" '" + escape(cfgitems.getConfigureItemText()) + "', ");
            sql1.append(" '" + escape(cfgitems.isNotStandard()) + "') ");
            Log.i("info", "sql1-->" + sql1.toString());
            this.dbsqlHelper.getSQLiteTemplate().execSQL(sql1.toString());
    	}
    	
      }
     
      // The header insert is built above but runs only after all config rows. An exception at any
      // step is logged and gives false.
      this.dbsqlHelper.getSQLiteTemplate().execSQL(sql.toString());
      result = true;
    }
    catch (SQLiteException e)
    {
      Log.e("ERROR", e.getMessage());
    }
    catch (Exception e) {
      Log.e("ERROR", e.getMessage());
    }

    return result;
  }

  /**
   * For each of this device's OrderProduct rows, a second query fetches the VehicleConfig rows
   * with the same device id, matnr and ItemNumber, and attaches them to the product. Count, price,
   * item number and freight are then parsed from text columns. An exception is printed and ends
   * the loop, and the lines built so far are returned.
   */
  public List<OrderProduct> getOrderList(Context mContext)
  {
    StringBuffer sql = new StringBuffer(" select Mantr,ProductCount,ProductPrice,Freight,specialText,specialPrice,VehicleAppendix,flag,ItemNumber"); 
    sql.append(" from OrderProduct");
    sql.append(" where equipmentid = '" + escape(VehicleApp.getInstance_3().getDeviceId_2()) + "' ");
    List orderProductList = new ArrayList();
    Cursor rs = null;
    try
    {
      rs = this.dbsqlHelper.getDbManager().openDatabase().rawQuery(sql.toString(), null);
      while (rs.moveToNext())
      {
        OrderProduct orderProduct = new OrderProduct();
        Product productItem=new Product();
        String matnr=rs.getString(0);
        productItem.setMatnr(rs.getString(0));
        //获取订单项配置信息
        String itemnumber=rs.getString(8);
        StringBuffer cfgsql = new StringBuffer(" select ConfigID,ConfigText,ConfigValue,ValueText,isNotStandard ");
        List<ConfigureItems> configureItems=	new ArrayList<ConfigureItems>();
        ConfigureItems cfgItem=null;
        cfgsql.append(" from VehicleConfig");
        cfgsql.append(" where equipmentid = '" + escape(VehicleApp.getInstance_3().getDeviceId_2()) + "' ");
        cfgsql.append(" and Mantr = '" + escape(matnr) + "' ");
        cfgsql.append(" and ItemNumber = '" + escape(itemnumber) + "' ");
        Log.d("selectSQL", cfgsql.toString());
        Cursor cfgrs = this.dbsqlHelper.getDbManager().openDatabase().rawQuery(cfgsql.toString(), null);
        while(cfgrs.moveToNext()){
        	cfgItem=new ConfigureItems();
        	cfgItem.setConfigureItemID(cfgrs.getString(0));
        	cfgItem.setConfigureItemName(cfgrs.getString(1));
        	cfgItem.setConfigureItemValue(cfgrs.getString(2));
        	cfgItem.setConfigureItemText(cfgrs.getString(3));
        	// This query has no separate description column, so ValueText fills both the item text
        	// and its description.
        	cfgItem.setConfigureDescr(cfgrs.getString(3));
        	cfgItem.setIsNotStandard(cfgrs.getString(4));
        	configureItems.add(cfgItem);
        }
        cfgrs.close();
        productItem.setConfigureItems(configureItems);
        orderProduct.setProduct(productItem);
        // A value that does not parse throws here, so this line is not added and no later rows are
        // read.
        orderProduct.setProductCount(Integer.parseInt(rs.getString(1)));
        orderProduct.setProductPrice(Double.parseDouble(rs.getString(2)));
        orderProduct.setItemNumber(Integer.parseInt(itemnumber));
        orderProduct.setFreight(Double.parseDouble(rs.getString(3)));
        orderProduct.setSpecialText(rs.getString(4));
        orderProduct.setSpecialPrice(rs.getString(5));
        orderProduct.setVehicleAppendix(rs.getString(6));
        orderProduct.setFlag(rs.getString(7));
        orderProductList.add(orderProduct);
      }
    }
    catch (SQLiteException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
    finally {
      if (rs != null)
        rs.close();
    }
    return orderProductList;
  }

  /**
   * Deletes one order line and its VehicleConfig rows, matching device id, matnr and ItemNumber as
   * saveSalesOrder wrote them. Exceptions are caught without logging and give false.
   */
  public boolean deleteEmployee(Context mContext, OrderProduct orderProduct) {
    boolean result = false;
    try {
      //删除订单
      StringBuffer sql = new StringBuffer(" delete ");
      sql.append(" from OrderProduct");
      sql.append(" where equipmentid = '" + escape(VehicleApp.getInstance_3().getDeviceId_2()) + "' ");
      sql.append(" and Mantr = '" + escape(orderProduct.getProduct().getMatnr()) + "' ");
      // The integer is written as a quoted literal such as '10', the same form saveSalesOrder uses
      // when storing it.
      sql.append(" and ItemNumber = '" + orderProduct.getItemNumber() + "' ");
      this.dbsqlHelper.getSQLiteTemplate().execSQL(sql.toString());
      //删除订单项配置信息
      StringBuffer sql1 = new StringBuffer(" delete ");
      sql1.append(" from VehicleConfig");
      sql1.append(" where equipmentid = '" + escape(VehicleApp.getInstance_3().getDeviceId_2()) + "' ");
      sql1.append(" and Mantr = '" + escape(orderProduct.getProduct().getMatnr()) + "' ");
      sql1.append(" and ItemNumber = '" + orderProduct.getItemNumber() + "' ");
      this.dbsqlHelper.getSQLiteTemplate().execSQL(sql1.toString());
      
      result = true;
    }
    catch (SQLiteException e) {
    }
    catch (Exception e) {
    }
    return result;
  }

  /**
   * Neither delete has a where clause, so both tables are emptied for every device, not only the
   * current one. Exceptions are caught without logging and give false.
   */
  public boolean deleteAllSalesOrder(Context mContext) {
    boolean result = false;
    try {
      //删除订单
      StringBuffer sql = new StringBuffer(" delete ");
      sql.append(" from OrderProduct");
      this.dbsqlHelper.getSQLiteTemplate().execSQL(sql.toString());
      //删除订单项配置信息
      StringBuffer sql1 = new StringBuffer(" delete ");
      sql1.append(" from VehicleConfig");
      this.dbsqlHelper.getSQLiteTemplate().execSQL(sql1.toString());
      result = true;
    }
    catch (SQLiteException e) {
    }
    catch (Exception e) {
    }
    return result;
  }
}
