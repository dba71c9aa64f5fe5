package com.garlaren.cnbuyers.mine.addressUtils;

/**
 * 滚轮适配器接口
 * 
 */
public interface WheelAdapter {

     /**
      * 获取当前数据总条数
      * 
      * @return 数据总条数
      */
     int getItemsCount();
     
     /**
      * 从适配器中获取数据
      * @param index 实体下标
      * @return 实体
      */
     String getItem(int index);
     
     /**
      * 最大数量长度
      * @return 最大长度
      */
     int getMaximumLength();
}
