/*
 * Declares the entity-based table operations that BaseDao implements, where entities also serve as
 * match conditions.
 */
package com.garlaren.cnbuyers.db;

import java.util.List;

/**
 * 定义插入，删除，更新，查询一条数据和查询所有数据操作
 *
 */
public interface IBaseDao<T> {

    void insert(T entity);

    List<T> query(T where);
    /**查询所有数据*/
    List<T> queryAll();
    /**删除所有数据*/
    void deleteAll();
    /**
     * 删除重复数据后插入
     */
    long insertNoRepeat(T entity);

    void update(T where, T newEntity);

    void delte(T where);
}
