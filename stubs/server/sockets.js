/*
 * Socket side of the stand-in chat server: two socket.io 2.x Servers on the one http server.
 * "chat" takes the engine paths /a-<path> (agents) and /a-<path>/socket.io (visitors); "signaling"
 * takes /signaling/a-<path> and /signaling/a-<path>/socket.io. Chat events change the state held in
 * db (server.js) and are sent on as so_create_* / so_event_* / so_remove_* and the other events
 * the client listens for, to the agents and visitors they concern. Signaling relays peer messages
 * between the members of a room.
 */
'use strict';
const crypto = require('crypto');
const Server = require('socket.io');

// Signaling event names; a client sends an index into this list (or the name itself).
const RTC_EVENTS = ['unknown', 'join', 'candidateOut', 'offer', 'candidateIn', 'candidateScreenIn', 'hangup', 'screen_mute',
  'screen', 'video_mute', 'audio_mute', 'quit', 'share', 'app_screen', 'draw_canvas', 'key-event', 'stop', 'mouseover',
  'mousedown', 'mouseup', 'mousemove', 'switch_to_video', 'data'];

exports.attach = function (httpServer, db) {
  const chat = new Server({path: '/a-', serveClient: false});
  const signaling = new Server({path: '/signaling/a-', serveClient: false});
  // Engines are bound here and fed by the routing below (each engine path names its Server).
  chat.attach(require('http').createServer());
  signaling.attach(require('http').createServer());
  const pick = url => (/^\/signaling\/a-[^/]+\//.test(url) ? signaling : /^\/a-[^/]+\//.test(url) ? chat : null);
  const rest = httpServer.listeners('request').slice();
  httpServer.removeAllListeners('request');
  httpServer.on('request', (req, res) => {
    const io = pick(req.url);
    if (io) return io.eio.handleRequest(req, res);
    rest.forEach(l => l.call(httpServer, req, res));
  });
  httpServer.on('upgrade', (req, socket, head) => {
    const io = pick(req.url);
    if (io) io.eio.handleUpgrade(req, socket, head);
    else socket.destroy();
  });

  const agents = {};    // "<account>:<user>" -> {status chosen by the agent, sockets:Set}
  const visitors = {};  // visitor id -> {sockets:Set, online_since}
  const clients = {};   // signaling client id -> key issued with the session
  const str = v => (v === null || v === undefined ? v : String(v));

  // ---- JSON shapes (sdk/model classes) ----
  const agentKey = (accountId, userId) => accountId + ':' + userId;
  const agentState = (accountId, userId) => {
    const entry = agents[agentKey(accountId, userId)];
    return entry && entry.sockets.size ? entry.status : 'offline';
  };
  function agentJson(m) {
    const u = db.user(m.user_id);
    return {id: u.id, first_name: u.first_name, last_name: u.last_name, email: u.email, photo: u.photo, role: m.role,
      state: agentState(m.account_id, u.id), chat_count: db.chats.filter(c => c.account_id === m.account_id && c.status === 'active' && c.agents.includes(u.id)).length,
      disabled: false, departments: m.departments};
  }
  function accountJson(a) {
    const depts = {};
    db.departments.filter(d => d.account_id === a.id).forEach(d => { depts[String(d.id)] = d.name; });
    const tags = {};
    db.tags.filter(t => t.account_id === a.id).forEach(t => { tags[String(t.id)] = t.name; });
    const settings = Object.assign({}, a.settings, {form_settings: JSON.stringify(a.settings.form_settings || {})});
    return {id: a.id, uid: a.uid, name: a.name, plan_id: a.plan_id, settings, limits: a.limits,
      departments: depts, tags, translations: {},
      agents: db.members.filter(m => m.account_id === a.id).map(m => {
        const u = db.user(m.user_id);
        return {id: u.id, first_name: u.first_name, last_name: u.last_name, photo: u.photo, departments: m.departments,
          department_name: m.departments.map(d => depts[d]).join(', '), status: agentState(a.id, u.id)};
      })};
  }
  function chatUsers(c) {
    const users = {['visitor-' + c.visitor_id]: {id: String(c.visitor_id), type: 'visitor', status: 'active', name: db.visitor(c.visitor_id).name || ''}};
    c.agents.forEach(id => { users['agent-' + id] = {id: String(id), type: 'agent', status: 'active', name: db.user(id).first_name}; });
    c.pending.forEach(id => { users['agent-' + id] = {id: String(id), type: 'agent', status: 'pending', name: db.user(id).first_name}; });
    return users;
  }
  function agentIds(c) {
    const ids = {};
    c.pending.forEach(id => { ids[String(id)] = c.status === 'pending' ? 'pending' : 'invited'; });
    c.agents.forEach(id => { ids[String(id)] = 'active'; });
    return ids;
  }
  function visitorJson(v) {
    const live = visitors[v.id];
    const chats = db.chats.filter(c => c.visitor_id === v.id && c.status !== 'closed');
    const tags = {};
    (v.tags || []).forEach(id => { const t = db.tags.find(x => x.id === id); if (t) tags[String(id)] = t.name; });
    return {id: String(v.id), details: {name: v.name || '', email: v.email || '', phone: v.phone || '', remarks: v.remarks || '',
      fields: v.fields || {}}, location: {country_city: v.city || '', country_code: v.country_code || '', country_name: v.country_name || '',
      country_full_name: [v.city, v.country_name].filter(Boolean).join(', ')},
      ua: {browser: {name: v.browser_name || '', version: v.browser_version || ''}, os: {name: v.os_name || '', version: v.os_version || ''},
        device: {model: (v.ua || '').split(',')[4] || '', type: (v.ua || '').split(',')[5] || '', vendor: (v.ua || '').split(',')[6] || ''}, ua: v.ua || ''},
      ip: v.ip || '', ref: v.ref || null, lang: 'en', online: !!live, disabled: false,
      visits: live ? {[String(v.id)]: {date_created: live.online_since, url: v.ref || '', title: ''}} : {}, online_since: live ? live.online_since : null,
      date_created: v.date_created || null, chat_count: chats.length, all_chat_count: db.chats.filter(c => c.visitor_id === v.id).length,
      last_chat_id: chats.length ? String(chats[chats.length - 1].id) : null, verified: !!v.hash, virtual: false, tags,
      chats: chats.map(c => ({id: String(c.id), status: c.status, users: chatUsers(c)})),
      active_agents: [].concat(...chats.map(c => c.agents.map(String))), pending_agents: [].concat(...chats.map(c => c.pending.map(String)))};
  }
  function chatJson(c) {
    const v = db.visitor(c.visitor_id);
    return {id: String(c.id), account_id: String(c.account_id), thread_id: String(c.thread_id), visitor_id: String(c.visitor_id),
      session_id: String(c.id), status: c.status, type: c.type, room_id: c.room_id || null, department_id: str(c.department_id),
      date_created: c.date_created, date_updated: c.date_updated, details: {name: v.name || '', email: v.email || '', phone: v.phone || ''},
      params: {modules: {rtc: !!c.room_id, cobrowse: false}}, users: chatUsers(c), agentIds: agentIds(c), agents: c.agents.map(String),
      pending_agents: c.pending.map(String), comments: [], past_chat: [], past_comment: []};
  }
  function threadJson(t) {
    const msgs = db.messages.filter(m => m.thread_id === t.id);
    const last = msgs[msgs.length - 1];
    const chats = db.chats.filter(c => c.thread_id === t.id);
    const lastChat = chats[chats.length - 1];
    const agentIds = [...new Set([].concat(...chats.map(c => c.agents)))];
    return {thread_id: String(t.id), visitor_id: String(t.visitor_id), message: last ? last.message : '',
      last_message_type: last ? last.type : '', timestamp: last ? last.date_created : db.now(), date_updated: last ? last.date_created : db.now(),
      unseen_count: String(msgs.filter(m => m.sender_type !== 'visitor' && m.seen === 'unseen').length), count_chat: String(chats.length),
      last_chat_id: lastChat ? String(lastChat.id) : null, last_chat_status: lastChat ? lastChat.status : null,
      last_chat_type: lastChat ? lastChat.type : null, thread_status: lastChat && lastChat.status !== 'closed' ? 'open' : 'closed',
      agents: agentIds.join(','), agent_imgs: agentIds.map(id => db.user(id).photo).filter(Boolean),
      users: agentIds.map(id => db.user(id).first_name).join(','), meta_fields: t.meta_field || ''};
  }

  // ---- delivery ----
  const toAccountAgents = (accountId, ...args) => chat.to('agents:' + accountId).emit(...args);
  const toVisitor = (vid, ...args) => chat.to('visitor:' + vid).emit(...args);
  const toAgent = (accountId, uid, ...args) => chat.to('agent:' + agentKey(accountId, uid)).emit(...args);
  const agentChanged = m => {
    toAccountAgents(m.account_id, 'so_event_agent', agentJson(m));
    chat.to('visitors:' + m.account_id).emit('so_event_agent', agentJson(m));
  };
  function toChat(c, ...args) {
    toVisitor(c.visitor_id, ...args);
    toAccountAgents(c.account_id, ...args);
  }
  const onlineAgents = accountId => db.members.filter(m => m.account_id === accountId && agentState(accountId, m.user_id) === 'online');

  function addMessage(c, sender, type, text) {
    const m = {id: db.nextId(), thread_id: c.thread_id, chat_id: c.id, sender_type: sender.type, sender_id: sender.id,
      type, message: String(text), date_created: db.now(), seen: 'unseen'};
    db.messages.push(m);
    c.date_updated = m.date_created;
    return db.messageJson(m);
  }

  function newThread(accountId, vid) {
    const t = {id: db.nextId(), account_id: accountId, visitor_id: vid};
    db.threads.push(t);
    return t;
  }

  // ---- chat namespace ----
  chat.on('connection', socket => {
    const url = socket.request.url;
    const me = {role: /\/socket\.io\/?(\?|$)/.test(url.split('?')[0] + '?') ? 'visitor' : 'agent', path: url.split('/')[1]};
    const ack = fn => (typeof fn === 'function' ? fn : () => {});
    const lastFn = args => (typeof args[args.length - 1] === 'function' ? args.pop() : () => {});

    // start_session: agent {account (uid), type, email, key}; visitor {account, type, visit_hash (from an
    // earlier session), visitor_hash (the host app's), name, email, phone}. Answered with start_session.
    socket.on('start_session', (params, fn) => {
      fn = ack(fn);
      const p = typeof params === 'string' ? safeJson(params) : (params || {});
      if (p.type === 'agent' || p.type === 'visitor') me.role = p.type;
      const account = db.account(p.account || p.account_id || p.accountId);
      if (!account) return fn('Account not found');
      if (me.role === 'agent') {
        const user = db.users.find(u => u.email.toLowerCase() === String(p.email || '').toLowerCase());
        const member = user && db.member(user.id, account.id);
        if (!member || member.key !== p.key) return fn('Invalid agent credentials');
        startAgent(account, user, member, fn);
      } else {
        startVisitor(account, p, fn);
      }
    });

    function startAgent(account, user, member, fn) {
      const k = agentKey(account.id, user.id);
      const entry = agents[k] || (agents[k] = {status: 'online', sockets: new Set()});
      entry.sockets.forEach(old => {
        old.emit('session_conflict', 'The agent signed in elsewhere');
        old.leave('agents:' + account.id);
        old.leave('agent:' + k);
        entry.sockets.delete(old);
      });
      entry.sockets.add(socket);
      Object.assign(me, {account, user, member, id: user.id});
      socket.join('agents:' + account.id);
      socket.join('agent:' + k);
      const clientId = 'agent-' + user.id;
      clients[clientId] = clients[clientId] || crypto.randomBytes(8).toString('hex');
      const session = {type: 'agent', status: agentState(account.id, user.id),
        myself: {id: user.id, type: 'agent', photo: user.photo, client: {id: clientId, key: clients[clientId], nick: user.first_name},
          cobrowse_code: null},
        account: accountJson(account),
        agents: db.members.filter(m => m.account_id === account.id).map(agentJson),
        visitors: db.visitors.filter(v => v.account_id === account.id && visitors[v.id]).map(visitorJson),
        chats: db.chats.filter(c => c.account_id === account.id && c.status !== 'closed').map(chatJson),
        ice_servers: []};
      fn(null, session);
      socket.emit('start_session', session);
      agentChanged(member);
    }

    function startVisitor(account, p, fn) {
      const hash = p.visitor_hash && String(p.visitor_hash) !== 'null' ? String(p.visitor_hash) : null;
      let v = p.visit_hash ? db.visitors.find(x => x.account_id === account.id && x.visit_hash === p.visit_hash) : null;
      if (!v && hash) v = db.visitors.find(x => x.account_id === account.id && x.hash === hash);
      if (!v) {
        v = {id: db.nextId(), account_id: account.id, name: '', email: '', phone: '', tags: [], visits: 0, ip: socket.handshake.address,
          browser_name: 'Android SDK', os_name: 'Android', ua: 'Android SDK,,Android,,,mobile,', date_created: db.now(), fields: {}};
        db.visitors.push(v);
      }
      ['name', 'email', 'phone'].forEach(f => { if (p[f]) v[f] = p[f]; });
      if (hash) v.hash = hash;
      v.visit_hash = v.visit_hash || crypto.randomBytes(12).toString('hex');
      v.visits = (v.visits || 0) + 1;
      const live = visitors[v.id] || (visitors[v.id] = {sockets: new Set(), online_since: db.now()});
      const wasOnline = live.sockets.size > 0;
      live.sockets.add(socket);
      Object.assign(me, {account, visitor: v, id: v.id});
      socket.join('visitor:' + v.id);
      socket.join('visitors:' + account.id);
      const clientId = 'visitor-' + v.id;
      clients[clientId] = clients[clientId] || crypto.randomBytes(8).toString('hex');
      const online = onlineAgents(account.id);
      const session = {type: 'visitor', visit_hash: v.visit_hash, ice_servers: [],
        myself: {id: v.id, type: 'visitor', photo: null, client: {id: clientId, key: clients[clientId], nick: v.name || ''}, cobrowse_code: v.id},
        visitor: visitorJson(v), account: accountJson(account), agents: online.map(agentJson),
        chats: db.chats.filter(c => c.visitor_id === v.id && c.status !== 'closed').map(chatJson),
        threads: db.threads.filter(t => t.visitor_id === v.id).map(threadJson)};
      fn(null, session);
      socket.emit('start_session', session);
      if (!wasOnline) toAccountAgents(account.id, 'so_create_visitor', visitorJson(v));
    }

    const needSession = fn => { if (!me.account) { ack(fn)('No session'); return false; } return true; };

    socket.on('status_get', (...args) => {
      const fn = lastFn(args);
      if (!needSession(fn) || me.role !== 'agent') return;
      fn(agentState(me.account.id, me.id));
    });
    socket.on('status_set', (...args) => {
      const fn = lastFn(args);
      if (!needSession(fn) || me.role !== 'agent') return;
      const status = String(args[0]).toLowerCase() === 'online' ? 'online' : 'offline';
      agents[agentKey(me.account.id, me.id)].status = status;
      fn(status);
      toAgent(me.account.id, me.id, 'update_my_status', status);
      agentChanged(me.member);
    });

    // chat_start(visitors[], type, form, message, autoPick): a visitor asks for a chat, or an agent
    // starts one with "visitor-<id>" visitors.
    socket.on('chat_start', (...args) => {
      const fn = lastFn(args);
      if (!needSession(fn)) return;
      const [targets, type, formRaw, message] = args;
      const form = typeof formRaw === 'string' ? safeJson(formRaw) : (formRaw || {});
      let vid;
      if (me.role === 'visitor') vid = me.id;
      else {
        const t = [].concat(targets || []).map(String).find(x => /^visitor-\d+$/.test(x));
        vid = t ? Number(t.split('-')[1]) : (db.thread(form.thread_id) || {}).visitor_id;
      }
      const v = vid && db.visitor(vid);
      if (!v || v.account_id !== me.account.id) return fn('Visitor not found');
      // An agent starting a chat with a visitor whose chat is open joins that chat.
      const joined = me.role === 'agent' && db.chats.find(c => c.visitor_id === v.id && c.status !== 'closed');
      if (joined) return accept(joined, fn);
      if (me.role === 'visitor') ['name', 'email', 'phone'].forEach(f => { if (form[f]) v[f] = form[f]; });
      if (form.remarks) v.remarks = form.remarks;
      let t = db.thread(form.thread_id);
      if (!t || t.visitor_id !== v.id) t = newThread(me.account.id, v.id);
      if (form.thread_meta_field) t.meta_field = String(form.thread_meta_field);
      const open = db.chats.find(c => c.thread_id === t.id && c.status !== 'closed');
      if (open) return fn('A chat is already open in this thread', chatJson(open));
      const dept = form.department ? db.departments.find(d => d.account_id === me.account.id && (String(d.id) === String(form.department) || d.name === form.department)) : null;
      const c = {id: db.nextId(), thread_id: t.id, account_id: me.account.id, visitor_id: v.id, type: type || 'text',
        status: me.role === 'agent' ? 'active' : 'pending', agents: me.role === 'agent' ? [me.id] : [], pending: [],
        department_id: dept ? dept.id : null, date_created: db.now(), date_updated: db.now(), room_id: null};
      if (me.role === 'visitor') {
        c.pending = onlineAgents(me.account.id).filter(m => !dept || m.departments.includes(String(dept.id))).map(m => m.user_id);
      }
      db.chats.push(c);
      const first = message !== null && message !== undefined && String(message) !== '' && String(message) !== 'null'
        ? addMessage(c, me.role === 'visitor' ? {type: 'visitor', id: v.id} : {type: 'agent', id: me.id}, form.message_type === 'file' ? 'file' : 'message', message)
        : null;
      fn(null, chatJson(c));
      toChat(c, 'so_create_chat', chatJson(c));
      c.pending.forEach(uid => toAgent(c.account_id, uid, 'invite_chat_add', chatJson(c)));
      if (first) toChat(c, 'so_event_chat', String(c.id), first.type === 'file' ? 'addFile' : 'addMessage', first);
      toAccountAgents(c.account_id, 'so_event_visitor', visitorJson(v));
      toVisitor(v.id, 'update_thread', threadJson(t));
    });

    socket.on('chat_accept', (...args) => {
      const fn = lastFn(args);
      if (!needSession(fn) || me.role !== 'agent') return;
      const c = db.chat(args[0]);
      if (!c || c.account_id !== me.account.id) return fn('Chat not found');
      if (c.status === 'closed') return fn('The chat has ended');
      accept(c, fn);
    });

    function accept(c, fn) {
      if (c.status === 'active' && c.agents.includes(me.id)) return fn(null, chatJson(c));
      if (!c.agents.includes(me.id)) c.agents.push(me.id);
      const invited = c.pending;
      c.pending = [];
      c.status = 'active';
      c.date_updated = db.now();
      invited.forEach(uid => toAgent(c.account_id, uid, 'invite_chat_remove', String(c.id)));
      const ev = addMessage(c, {type: 'system', id: 0}, 'event', me.user.first_name + ' joined the chat');
      fn(null, chatJson(c));
      toChat(c, 'so_event_chat', String(c.id), 'update', chatJson(c));
      toChat(c, 'so_event_chat', String(c.id), 'addMessage', ev);
      toAccountAgents(c.account_id, 'so_event_visitor', visitorJson(db.visitor(c.visitor_id)));
      agentChanged(me.member);
    }

    socket.on('chat_end', (...args) => {
      const fn = lastFn(args);
      if (!needSession(fn)) return;
      const c = db.chat(args[0]);
      if (!c || c.account_id !== me.account.id || (me.role === 'visitor' && c.visitor_id !== me.id)) return fn('Chat not found');
      endChat(c, me.role === 'agent' ? me.user.first_name + ' closed the chat' : 'The visitor closed the chat');
      fn(null, true);
    });

    // so_event_chat(chatId, event, ...data)
    socket.on('so_event_chat', (...args) => {
      const fn = lastFn(args);
      if (!needSession(fn)) return;
      const [chatId, event, ...data] = args;
      const c = db.chat(chatId);
      if (!c || c.account_id !== me.account.id || (me.role === 'visitor' && c.visitor_id !== me.id)) return fn(false, 'Chat not found');
      const sender = me.role === 'visitor' ? {type: 'visitor', id: me.id} : {type: 'agent', id: me.id};
      const v = db.visitor(c.visitor_id);
      switch (event) {
        case 'addMessage': {
          if (c.status === 'closed') return fn(false, 'The chat has ended');
          const text = data.length > 1 ? data[1] : data[0];
          if (text === undefined || text === null || String(text).trim() === '') return fn(false, 'Empty message');
          const m = addMessage(c, sender, 'message', text);
          fn(true, m);
          toChat(c, 'so_event_chat', String(c.id), 'addMessage', m);
          toVisitor(c.visitor_id, 'update_thread', threadJson(db.thread(c.thread_id)));
          return;
        }
        case 'addFile': {
          if (c.status === 'closed') return fn(false, 'The chat has ended');
          const file = typeof data[0] === 'string' ? data[0] : JSON.stringify(data[0]);
          const m = addMessage(c, sender, 'file', file);
          fn(true, m);
          toChat(c, 'so_event_chat', String(c.id), 'addFile', m);
          return;
        }
        case 'typed':
          fn(true);
          socket.to('visitor:' + c.visitor_id).to('agents:' + c.account_id).emit('so_event_chat', String(c.id), 'typed', data[0] || '');
          return;
        case 'updateVisitorInfo': {
          const meta = typeof data[0] === 'string' ? safeJson(data[0]) : (data[0] || {});
          ['name', 'email', 'phone', 'remarks'].forEach(f => { if (meta[f] !== undefined && meta[f] !== null) v[f] = String(meta[f]); });
          if (meta.fields && typeof meta.fields === 'object') v.fields = Object.assign({}, v.fields, strings(meta.fields));
          if (Array.isArray(meta.tags)) {
            v.tags = meta.tags.map(name => String(name).trim()).filter(Boolean).map(name => {
              let tag = db.tags.find(x => x.account_id === c.account_id && x.name === name);
              if (!tag) db.tags.push(tag = {id: db.nextId(), account_id: c.account_id, name});
              return tag.id;
            });
          }
          fn(true, visitorJson(v));
          toAccountAgents(c.account_id, 'so_event_visitor', visitorJson(v));
          return toVisitor(v.id, 'visitor_details_update', visitorJson(v).details);
        }
        case 'inviteAgent': {
          const m = db.member(data[0], c.account_id);
          if (!m || agentState(c.account_id, m.user_id) !== 'online') return fn(false);
          if (!c.agents.includes(m.user_id) && !c.pending.includes(m.user_id)) c.pending.push(m.user_id);
          fn(true);
          toAgent(c.account_id, m.user_id, 'invite_chat_add', chatJson(c));
          toChat(c, 'so_event_chat', String(c.id), 'invite', {agent: String(m.user_id), by: String(me.id)});
          return toChat(c, 'so_event_chat', String(c.id), 'update', chatJson(c));
        }
        case 'inviteDepartment': {
          // The department list comes as the app's group key, e.g. "[1, 2]".
          const ids = String(data[0] || '').replace(/[[\]\s]/g, '').split(',').filter(Boolean);
          const targets = onlineAgents(c.account_id).filter(m => m.user_id !== me.id && m.departments.some(d => ids.includes(String(d))));
          if (!targets.length) return fn(false);
          targets.forEach(m => {
            if (!c.agents.includes(m.user_id) && !c.pending.includes(m.user_id)) c.pending.push(m.user_id);
            toAgent(c.account_id, m.user_id, 'invite_chat_add', chatJson(c));
          });
          c.department_id = Number(ids[0]);
          fn(true);
          toChat(c, 'so_event_chat', String(c.id), 'invite', {department: ids, by: String(me.id)});
          return toChat(c, 'so_event_chat', String(c.id), 'update', chatJson(c));
        }
        case 'data': {
          // {params:{modules:{rtcroom:true}}} asks for a call room; calls are a plan feature.
          const obj = typeof data[0] === 'string' ? safeJson(data[0]) : (data[0] || {});
          const wantsRoom = obj && obj.params && obj.params.modules && obj.params.modules.rtcroom;
          if (wantsRoom) {
            const acc = db.account(c.account_id);
            if (!/voice_call|video_call/.test(acc.settings.communication_enable || '')) return fn(false, 'Your plan does not include this feature.');
            c.room_id = c.room_id || String(c.id);
          }
          fn(true, chatJson(c));
          return toChat(c, 'so_event_chat', String(c.id), 'data', Object.assign({params: {modules: {rtcroom: !!c.room_id, rtc: !!c.room_id}}},
            c.room_id ? {room_id: c.room_id} : {}));
        }
        case 'screenShare': {
          // The agent asks the chat's visitor to share the screen: the agent joins the visitor's
          // co-browse room and "share" goes to the visitor, whose answer comes back as screenShare.
          if (me.role !== 'agent') return fn(false);
          const roomId = 'cobrowse_' + c.visitor_id;
          const visitorPeer = rooms[roomId] && [...rooms[roomId].values()].find(x => x.label === 'visitor@' + c.visitor_id);
          if (!visitorPeer) return fn(false, 'The visitor is not sharing-ready');
          const label = 'agent@' + me.id;
          const agentSocket = Object.values(signaling.sockets.sockets).reverse().find(x => x.rtcLabel === label);
          const emitId = joinRoom(roomId, label, agentSocket || null);
          fn(true, emitId);
          visitorPeer.socket.emit(roomId, label, 'share', String(c.id), me.user.first_name, (...answer) => {
            toAgent(c.account_id, me.id, 'so_event_chat', String(c.id), 'screenShare', {accepted: answer[0] === true, room: roomId, emit_id: label + '.' + roomId});
          });
          return;
        }
        case 'cobrowseEventLog':
          fn(true);
          return toChat(c, 'so_event_chat', String(c.id), 'cobrowseEventLog', data[0] || null);
        default:
          // Bot requests (getSuggestedBotData, passVirtualMessageToBot, botMessageFeedback): no bot here.
          return fn(false, 'Unsupported event ' + event);
      }
    });

    // thread_message(visitorId, threadId, fromMessageId, page): a page of 20, newest first.
    socket.on('thread_message', (...args) => {
      const fn = lastFn(args);
      if (!needSession(fn)) return;
      const [visitorId, threadId, fromId, page] = args;
      // Without a thread an agent gets the visitor's latest one.
      const t = db.thread(threadId) || (me.role === 'agent' ? db.threads.filter(x => x.visitor_id === Number(visitorId)).pop() : null);
      if (!t || t.account_id !== me.account.id || (me.role === 'visitor' && t.visitor_id !== me.id)) return fn(null, []);
      let msgs = db.messages.filter(m => m.thread_id === t.id).slice().reverse();
      if (fromId && String(fromId) !== 'null' && msgs.some(m => String(m.id) === String(fromId))) {
        msgs = msgs.slice(msgs.findIndex(m => String(m.id) === String(fromId)) + 1).slice(0, 20);
      } else {
        const p = Math.max(1, Number(page) || 1);
        msgs = msgs.slice((p - 1) * 20, p * 20);
      }
      fn(null, msgs.map(db.messageJson));
    });

    // thread_event("seen", owner, threadId, ["visitor-<id>" | "agent-<id>"]): the reader saw the others' messages.
    socket.on('thread_event', (...args) => {
      const fn = lastFn(args);
      if (!needSession(fn)) return;
      const [event, , threadId] = args;
      const t = db.thread(threadId);
      if (!t || t.account_id !== me.account.id) return fn(false);
      if (event === 'seen') {
        const seenType = me.role === 'visitor' ? 'visitor' : null;
        const changed = db.messages.filter(m => m.thread_id === t.id && m.seen === 'unseen' &&
          (seenType ? m.sender_type !== 'visitor' : m.sender_type === 'visitor'));
        changed.forEach(m => { m.seen = 'seen'; });
        fn(true, changed.length);
        const payload = {thread_id: String(t.id), by: me.role + '-' + me.id, messages: changed.map(m => String(m.id))};
        const others = socket.to('visitor:' + t.visitor_id).to('agents:' + t.account_id);
        others.emit('thread_event', 'seen', String(t.id), payload);
        const open = db.chats.find(c => c.thread_id === t.id && c.status !== 'closed');
        if (open) socket.to('visitor:' + t.visitor_id).to('agents:' + t.account_id).emit('so_event_chat', String(open.id), 'seen', payload);
        return;
      }
      fn(false);
    });

    // offline_message({thread_id, chat_id, message, type, ...}): kept in the thread; ack (null, true, thread, chat, message).
    socket.on('offline_message', (...args) => {
      const fn = lastFn(args);
      if (!needSession(fn)) return;
      const o = typeof args[0] === 'string' ? safeJson(args[0]) : (args[0] || {});
      const text = typeof o.message === 'string' ? o.message : JSON.stringify(o.message);
      if (!text || !text.trim()) return fn('Empty message', false);
      let c = db.chat(o.chat_id);
      let t = c ? db.thread(c.thread_id) : db.thread(o.thread_id);
      let vid = me.role === 'visitor' ? me.id : (t ? t.visitor_id : null);
      if (!vid || (t && t.visitor_id !== vid)) return fn('Thread not found', false);
      if (!t) t = newThread(me.account.id, vid);
      if (!c || c.thread_id !== t.id) {
        c = {id: db.nextId(), thread_id: t.id, account_id: me.account.id, visitor_id: vid, type: 'offline', status: 'closed',
          agents: me.role === 'agent' ? [me.id] : [], pending: [], date_created: db.now(), date_updated: db.now(), room_id: null};
        db.chats.push(c);
      }
      const m = addMessage(c, me.role === 'visitor' ? {type: 'visitor', id: vid} : {type: 'agent', id: me.id}, o.type === 'file' ? 'file' : 'message', text);
      fn(null, true, threadJson(t), chatJson(c), m);
      const note = Object.assign({visitor_id: String(vid)}, m);
      if (me.role === 'visitor') toAccountAgents(me.account.id, 'notify_offline_chat_msg', note, threadJson(t));
      else toVisitor(vid, 'notify_offline_chat_msg', note, threadJson(t));
      toVisitor(vid, 'update_thread', threadJson(t));
    });

    socket.on('visitor_threads', (...args) => {
      const fn = lastFn(args);
      if (!needSession(fn)) return;
      const vid = me.role === 'visitor' ? me.id : Number(args[0]);
      fn(null, db.threads.filter(t => t.visitor_id === vid && t.account_id === me.account.id).map(threadJson));
    });

    socket.on('visitor_details_update', (...args) => {
      const fn = lastFn(args);
      if (!needSession(fn) || me.role !== 'visitor') return;
      const d = typeof args[0] === 'string' ? safeJson(args[0]) : (args[0] || {});
      const v = me.visitor;
      ['name', 'email', 'phone', 'remarks'].forEach(f => { if (d[f] !== undefined && d[f] !== null) v[f] = String(d[f]); });
      if (d.fields && typeof d.fields === 'object') v.fields = Object.assign({}, v.fields, strings(d.fields));
      fn(null, visitorJson(v).details);
      toAccountAgents(me.account.id, 'so_event_visitor', visitorJson(v));
    });

    socket.on('update_meta', (...args) => {
      const fn = lastFn(args);
      if (!needSession(fn)) return;
      const meta = typeof args[0] === 'string' ? safeJson(args[0]) : (args[0] || {});
      const holder = me.role === 'agent' ? me.member : me.visitor;
      if ('firebaseToken' in meta) holder.push_token = meta.firebaseToken ? meta.firebaseToken.token : null;
      fn(null, {push_token: holder.push_token || null});
    });

    socket.on('feedback', (...args) => {
      const fn = lastFn(args);
      if (!needSession(fn)) return;
      const c = db.chat(args[1]);
      if (!c || c.visitor_id !== me.id) return fn(false);
      c.rating = Array.isArray(args[2]) ? args[2] : [args[2]];
      fn(true);
      toAccountAgents(c.account_id, 'so_event_chat', String(c.id), 'feedback', c.rating);
    });

    socket.on('disconnect', () => {
      if (!me.account) return;
      if (me.role === 'agent') {
        const entry = agents[agentKey(me.account.id, me.id)];
        entry.sockets.delete(socket);
        if (!entry.sockets.size) agentChanged(me.member);
      } else {
        const live = visitors[me.id];
        live.sockets.delete(socket);
        if (!live.sockets.size) {
          delete visitors[me.id];
          toAccountAgents(me.account.id, 'so_remove_visitor', String(me.id));
        }
      }
    });
  });

  function endChat(c, text) {
    if (c.status === 'closed') return;
    const ev = addMessage(c, {type: 'system', id: 0}, 'event', text);
    const invited = c.pending;
    c.status = 'closed';
    c.pending = [];
    invited.forEach(uid => toAgent(c.account_id, uid, 'invite_chat_remove', String(c.id)));
    toChat(c, 'so_event_chat', String(c.id), 'addMessage', ev);
    toChat(c, 'so_remove_chat', String(c.id));
    toAccountAgents(c.account_id, 'so_event_visitor', visitorJson(db.visitor(c.visitor_id)));
    toVisitor(c.visitor_id, 'update_thread', threadJson(db.thread(c.thread_id)));
  }

  // ---- signaling ----
  const rooms = {};  // room id -> Map(emitId -> {socket, label}); socket null for an agent not on signaling
  function joinRoom(roomId, label, socket) {
    const members = rooms[roomId] || (rooms[roomId] = new Map());
    const emitId = label + '.' + roomId;
    members.forEach((peer, id) => {
      if (id === emitId) return;
      if (peer.socket) peer.socket.emit(roomId, label, 'join', emitId, true);
      if (socket) socket.emit(roomId, peer.label, 'join', id, true);
    });
    members.set(emitId, {socket, label});
    if (socket) socket.rtcRooms.add(roomId);
    return emitId;
  }
  signaling.on('connection', socket => {
    socket.rtcRooms = new Set();
    const me = {label: null, rooms: socket.rtcRooms, role: /\/socket\.io\/?$/.test(socket.request.url.split('?')[0]) ? 'visitor' : 'agent'};
    // register [clientId, key, {recording, account}] -> ack(null, label, event names)
    socket.on('register', (clientId, key, opts, fn) => {
      fn = [clientId, key, opts, fn].find(x => typeof x === 'function') || (() => {});
      if (!clients[clientId] || clients[clientId] !== key) return fn('Unknown client');
      me.label = me.role + '@' + String(clientId).replace(/^(agent|visitor)-/, '');
      socket.rtcLabel = me.label;
      fn(null, me.label, RTC_EVENTS);
    });
    // join [room, flag] -> ack(roomId); members learn each other's emit id through "join".
    socket.on('join', (room, flag, fn) => {
      fn = [room, flag, fn].find(x => typeof x === 'function') || (() => {});
      if (!me.label) return fn(null);
      const roomId = String(room);
      fn(roomId);
      joinRoom(roomId, me.label, socket);
    });
    // Anything else is a message to the peer whose emit id is the event name.
    socket.use((packet, next) => {
      const [target, ...args] = packet;
      const roomId = String(target).substring(String(target).indexOf('.') + 1);
      const peer = rooms[roomId] && rooms[roomId].get(String(target));
      if (!peer || !me.label || !me.rooms.has(roomId)) return next();
      const to = peer.socket || Object.values(signaling.sockets.sockets).reverse().find(x => x.rtcLabel === peer.label);
      if (!to) return;
      const fn = typeof args[args.length - 1] === 'function' ? args.pop() : null;
      const code = args.shift();
      const name = typeof code === 'number' ? (RTC_EVENTS[code] || 'unknown') : String(code);
      const out = [roomId, me.label, name, ...args];
      if (fn) out.push((...resp) => fn(...resp));
      to.emit(...out);
    });
    socket.on('disconnect', () => {
      me.rooms.forEach(roomId => {
        const members = rooms[roomId];
        members.delete(me.label + '.' + roomId);
        members.forEach(peer => peer.socket && peer.socket.emit(roomId, me.label, 'quit', me.label + '.' + roomId, false));
        if (![...members.values()].some(peer => peer.socket)) delete rooms[roomId];
      });
    });
  });

  return {chat, signaling};
};

/** Custom fields are kept as text (the app reads them as a map of strings). */
function strings(o) {
  const out = {};
  Object.keys(o).forEach(k => { out[k] = typeof o[k] === 'object' && o[k] !== null ? JSON.stringify(o[k]) : String(o[k]); });
  return out;
}

function safeJson(s) {
  try { return JSON.parse(s); } catch (e) { return null; }
}
