/*
 * Stand-in chat server for the Android agent app and visitor SDK (tests and the start command).
 * One Node http server on 127.0.0.1 serves the REST API the code calls and socket.io 2.x on the
 * engine paths the client opens (/a-<path>, /signaling/a-<path>, plus /socket.io for visitors).
 * State lives in memory, seeded from seed.json; every answer is built from what it holds or was
 * sent. Port: first argument or PORT (0 = a free one); prints "LISTENING <port>" once ready.
 */
'use strict';
const http = require('http');
const crypto = require('crypto');
const path = require('path');
const fs = require('fs');
const sio = require('./sockets');

const seed = JSON.parse(fs.readFileSync(path.join(__dirname, 'seed.json'), 'utf8'));
const db = {
  accounts: seed.accounts, users: seed.users, members: seed.members, departments: seed.departments,
  tags: seed.tags, visitors: seed.visitors, threads: [], chats: [], messages: [],
  tokens: {}, files: {}, seq: 1000
};
db.nextId = () => ++db.seq;
// Times go out as local "yyyy-MM-dd HH:mm:ss", the form the app parses.
db.now = () => {
  const d = new Date();
  return new Date(d.getTime() - d.getTimezoneOffset() * 60000).toISOString().replace('T', ' ').substring(0, 19);
};
// Each membership has its own agent key (the "key" of auth-user, used by the socket session).
db.members.forEach(m => { m.key = m.key || crypto.createHash('sha1').update(m.user_id + ':' + m.account_id).digest('hex'); });
seed.threads.forEach(t => {
  db.threads.push({id: t.id, account_id: t.account_id, visitor_id: t.visitor_id});
  t.chats.forEach(c => db.chats.push(Object.assign({thread_id: t.id, account_id: t.account_id, visitor_id: t.visitor_id, type: 'text', department_id: null, pending: []}, c)));
  t.messages.forEach(m => {
    const [type, id] = m.sender.split(':');
    db.messages.push({id: db.nextId(), thread_id: t.id, chat_id: m.chat_id, sender_type: type, sender_id: Number(id),
      type: m.type, message: m.message, date_created: m.date_created, seen: 'seen'});
  });
});

db.user = id => db.users.find(u => u.id === Number(id));
db.account = id => db.accounts.find(a => a.id === Number(id) || a.uid === String(id));
db.member = (userId, accountId) => db.members.find(m => m.user_id === Number(userId) && m.account_id === Number(accountId));
db.visitor = id => db.visitors.find(v => v.id === Number(id));
db.thread = id => db.threads.find(t => t.id === Number(id));
db.chat = id => db.chats.find(c => c.id === Number(id));

/** A new session token for a user in an account, with the auth-user header value. */
function signIn(user, account) {
  const member = db.member(user.id, account.id);
  const token = crypto.randomBytes(24).toString('hex');
  db.tokens[token] = {user_id: user.id, account_id: account.id};
  return {token, authUser: {id: user.id, email: user.email, key: member.key, first_name: user.first_name,
    last_name: user.last_name, account_id: account.id, account_uid: account.uid}};
}

function firstAccount(user) {
  const m = db.members.find(x => x.user_id === user.id);
  return m && db.account(m.account_id);
}

function send(res, status, body, headers) {
  const text = JSON.stringify(body);
  res.writeHead(status, Object.assign({'Content-Type': 'application/json', 'Content-Length': Buffer.byteLength(text)}, headers || {}));
  res.end(text);
}

function fail(res, status, error) {
  send(res, status, {success: false, error}, status === 401 ? {'WWW-Authenticate': 'Bearer'} : {});
}

/** Parses urlencoded, JSON and multipart bodies into {fields, files}. */
function parseBody(req, buf) {
  const type = req.headers['content-type'] || '';
  const out = {fields: {}, files: {}};
  if (type.startsWith('multipart/form-data')) {
    const boundary = Buffer.from('--' + /boundary=("?)([^";]+)\1/.exec(type)[2]);
    let pos = buf.indexOf(boundary);
    while (pos >= 0) {
      const next = buf.indexOf(boundary, pos + boundary.length);
      if (next < 0) break;
      const part = buf.slice(pos + boundary.length + 2, next - 2);
      const split = part.indexOf('\r\n\r\n');
      const head = part.slice(0, split).toString();
      const data = part.slice(split + 4);
      const name = /name="([^"]*)"/.exec(head);
      const file = /filename="([^"]*)"/.exec(head);
      const ctype = /content-type:\s*(\S+)/i.exec(head);
      if (name && file) out.files[name[1]] = {name: file[1], type: ctype ? ctype[1] : 'application/octet-stream', data};
      else if (name) out.fields[name[1]] = data.toString();
      pos = next;
    }
  } else if (type.includes('json')) {
    try { out.fields = JSON.parse(buf.toString() || '{}'); } catch (e) { out.fields = {}; }
  } else {
    new URLSearchParams(buf.toString()).forEach((v, k) => { out.fields[k] = v; });
  }
  return out;
}

function formatSize(bytes) {
  if (bytes < 1024) return bytes + ' B';
  if (bytes < 1024 * 1024) return (bytes / 1024).toFixed(2) + ' KB';
  return (bytes / 1024 / 1024).toFixed(2) + ' MB';
}

/** Keeps a file and gives the path it is served under (relative to the server root). */
function storeFile(name, type, data) {
  const stored = db.nextId() + '-' + name.replace(/[^A-Za-z0-9._-]/g, '_');
  db.files[stored] = {type, data};
  return 'files/' + stored;
}

function leadRow(v) {
  const threads = db.threads.filter(t => t.visitor_id === v.id);
  const chats = db.chats.filter(c => c.visitor_id === v.id).sort((a, b) => a.date_created < b.date_created ? 1 : -1);
  const last = chats[0];
  return {id: String(v.id), name: v.name || '', email: v.email || '', visitor_phone: v.phone || '', city: v.city || '',
    country_name: v.country_name || '', country_code: v.country_code || '', location_full_name: [v.city, v.country_name].filter(Boolean).join(', '),
    ip: v.ip || '', thread_id: threads.length ? String(threads[0].id) : '', chat_id: last ? String(last.id) : '',
    last_chatted: last ? last.date_updated : (v.date_created || db.now()), browser_name: v.browser_name || '',
    browser_version: v.browser_version || '', os_name: v.os_name || '', os_version: v.os_version || '', ua: v.ua || 'null'};
}

function messageJson(m) {
  let user = null;
  if (m.sender_type === 'agent') {
    const u = db.user(m.sender_id);
    user = {id: m.sender_id, type: 'agent', name: u ? (u.first_name + ' ' + u.last_name).trim() : '', photo: u ? u.photo : null};
  } else if (m.sender_type === 'visitor') {
    const v = db.visitor(m.sender_id);
    user = {id: m.sender_id, type: 'visitor', name: v && v.name ? v.name : '#' + m.sender_id, photo: null};
  } else if (m.sender_type === 'bot') {
    user = {id: 0, type: 'bot', name: 'Bot', photo: null};
  }
  const t = db.thread(m.thread_id);
  return {id: String(m.id), account_id: t ? t.account_id : null, chat_id: m.chat_id, thread_id: String(m.thread_id),
    sender_id: String(m.sender_id), sender_type: m.sender_type, type: m.type, message: m.message,
    date_created: m.date_created, seen: m.seen, user: user || undefined, first_name: user ? user.name : '', last_name: '', photo: user ? user.photo : null};
}
db.messageJson = messageJson;

const rest = {
  // Signs in by email and password (the agent app's LoginViewModel).
  'auth/sign-in': (req, res, body) => {
    const email = String(body.fields.email || '').trim().toLowerCase();
    const user = db.users.find(u => u.email.toLowerCase() === email);
    if (!email || !body.fields.password) return fail(res, 401, 'Email and password are required');
    if (!user || user.password !== body.fields.password) return fail(res, 401, 'Invalid email or password');
    return signedIn(res, user, firstAccount(user));
  },
  // Google sign-in: the email is read from the id token's payload (a JWT), or the token is the email.
  'auth/sign-in-google': (req, res, body) => {
    const idToken = String(body.fields.idToken || '');
    let email = idToken;
    const parts = idToken.split('.');
    if (parts.length === 3) {
      try { email = JSON.parse(Buffer.from(parts[1], 'base64').toString()).email || ''; } catch (e) { email = ''; }
    }
    const user = db.users.find(u => u.email.toLowerCase() === String(email).toLowerCase());
    if (!user) return fail(res, 401, 'No agent with this Google account');
    return signedIn(res, user, firstAccount(user));
  },
  'auth/login/switch': (req, res, body, session) => {
    const account = db.account(body.fields.account_id);
    if (!account || !db.member(session.user_id, account.id)) return fail(res, 403, 'You are not a member of this account');
    return signedIn(res, db.user(session.user_id), account);
  },
  'auth/login/logout': (req, res) => {
    const token = bearer(req);
    if (token) delete db.tokens[token];
    send(res, 200, {success: true});
  },
  'saml/sso/get-account-uid': (req, res, body) => {
    const key = String(body.fields.emailORID || '').trim().toLowerCase();
    const user = db.users.find(u => u.email.toLowerCase() === key);
    const accounts = db.accounts.filter(a => (a.sso || []).includes(body.fields.type) &&
      (a.uid.toLowerCase() === key || String(a.id) === key || (user && db.member(user.id, a.id))));
    if (!accounts.length) return send(res, 200, {success: false, error: 'Account not found'});
    send(res, 200, {success: true, data: {uid: accounts[0].uid, name: accounts[0].name}});
  },
  'config/init': (req, res, body, session) => {
    const user = db.user(session.user_id);
    const current = db.account(session.account_id);
    const list = db.members.filter(m => m.user_id === user.id).map(m => db.account(m.account_id))
      .map(a => ({account_id: String(a.id), uid: a.uid, name: a.name}));
    send(res, 200, {success: true, data: {config: {account: list, currentAccount: {account_id: String(current.id), uid: current.uid,
      name: current.name, role: db.member(user.id, current.id).role}, user: {id: user.id, email: user.email, first_name: user.first_name}}}});
  },
  'user/profile/get-details': (req, res, body, session) => {
    const u = db.user(session.user_id);
    send(res, 200, {success: true, data: {id: u.id, email: u.email, first_name: u.first_name, last_name: u.last_name, photo: u.photo}});
  },
  'user/profile/update': (req, res, body, session) => {
    const u = db.user(session.user_id);
    const f = body.fields;
    if (!String(f.first_name || '').trim()) return send(res, 200, {success: false, error: 'First name is required'});
    if (f.newpass || f.old_password || f.repeatnewpass) {
      if (f.old_password !== u.password) return send(res, 200, {success: false, error: 'Old password is incorrect'});
      if (String(f.newpass).length < 6) return send(res, 200, {success: false, error: 'Password must be at least 6 characters'});
      if (f.newpass !== f.repeatnewpass) return send(res, 200, {success: false, error: 'Passwords do not match'});
      u.password = f.newpass;
    }
    u.first_name = f.first_name.trim();
    if (f.last_name !== undefined && f.last_name !== '') u.last_name = f.last_name;
    send(res, 200, {success: true, data: {id: u.id, email: u.email, first_name: u.first_name, last_name: u.last_name, photo: u.photo}});
  },
  'user/profile/profile-picture-update': (req, res, body, session) => {
    const u = db.user(session.user_id);
    const m = /^(?:data:(image\/[\w.+-]+);base64,)?([A-Za-z0-9+/=\s]+)$/.exec(String(body.fields['image[base64]'] || ''));
    const data = m ? Buffer.from(m[2], 'base64') : Buffer.alloc(0);
    if (!data.length) return send(res, 200, {success: false, error: 'The image could not be read'});
    // The stored type follows the bytes (the app labels JPEG data as PNG).
    const type = data[0] === 0xff && data[1] === 0xd8 ? 'image/jpeg' : data[0] === 0x89 && data[1] === 0x50 ? 'image/png' : (m[1] || 'image/png');
    u.photo = storeFile('profile-' + u.id + '.' + type.split('/')[1], type, data);
    send(res, 200, {success: true, data: u.photo});
  },
  'profile/lead/list': (req, res, body, session) => {
    const limit = Math.max(1, Number(body.fields.limit) || 20);
    const page = Math.max(1, Number(body.fields.page) || 1);
    const all = db.visitors.filter(v => v.account_id === session.account_id && db.threads.some(t => t.visitor_id === v.id))
      .map(leadRow).sort((a, b) => a.last_chatted < b.last_chatted ? 1 : -1);
    const rows = all.slice((page - 1) * limit, page * limit);
    // total: the leads on this page (0 past the last page ends the app's paging).
    send(res, 200, {success: true, data: {total: rows.length, all: all.length, page, data: rows}});
  },
  'profile/lead/detail': (req, res, body, session) => {
    // id: the lead's id as profile/lead/list gave it (the app hands it on as its "thread_id").
    const v = db.visitor(body.fields.id);
    const t = v && v.account_id === session.account_id && db.threads.find(x => x.visitor_id === v.id);
    if (!t) return send(res, 200, {success: false, error: 'Lead not found'});
    const chats = db.chats.filter(c => c.visitor_id === v.id).sort((a, b) => a.date_created < b.date_created ? 1 : -1);
    const agent = chats.length && chats[0].agents.length ? db.user(chats[0].agents[0]) : null;
    const tags = (v.tags || []).map(id => db.tags.find(x => x.id === id)).filter(Boolean);
    send(res, 200, {success: true, data: {id: String(t.id), visitor_id: String(v.id), total_visit: String(v.visits || 1),
      total_chat: String(chats.length), last_visit: chats.length ? chats[0].date_updated : db.now(), visitor_name: v.name,
      visitor_phone: v.phone, visitor_email: v.email, visitor_remarks: v.remarks || '', visitor_address: v.address || '',
      browser_name: v.browser_name, os_name: v.os_name, agent_name: agent ? agent.first_name + ' ' + agent.last_name : '',
      ref: v.ref === undefined ? null : v.ref, country_code: v.country_code || '',
      tag_name: tags.map(x => x.name).join(','), tags: tags.map(x => x.id).join(',')}});
  },
  'profile/message/thread': (req, res, body, session) => {
    const vid = Number(body.fields.visitor_id);
    const limit = Math.max(1, Number(body.fields.limit) || 10);
    const page = Math.max(1, Number(body.fields.page) || 1);
    const v = db.visitor(vid);
    if (!v || v.account_id !== session.account_id) return send(res, 200, {success: false, error: 'Visitor not found'});
    const rows = db.chats.filter(c => c.visitor_id === vid).sort((a, b) => a.date_created < b.date_created ? 1 : -1).map(c => {
      const msgs = db.messages.filter(m => m.chat_id === c.id);
      return {chat_id: c.id, thread_id: c.thread_id, visitor_id: vid, chat_created: c.date_created, chat_updated: c.date_updated,
        count_chat: msgs.length, chat_ids: String(c.id), users: v.name || '#' + vid, user_id: String(vid),
        agents: c.agents.map(a => db.user(a)).filter(Boolean).map(u => u.first_name).join(','), recording_available_ids: '',
        cobrowse_recording_ids: '', rating: c.rating ? [String(c.rating)] : null, encrypt_key: []};
    });
    send(res, 200, {success: true, data: {total: rows.length, messages: rows.slice((page - 1) * limit, page * limit)}});
  },
  'tag/list': (req, res, body, session) => {
    const search = String(body.fields.search || '').toLowerCase();
    const limit = Math.max(1, Number(body.fields.limit) || 100);
    const page = Math.max(1, Number(body.fields.page) || 1);
    const all = db.tags.filter(t => t.account_id === session.account_id && t.name.toLowerCase().includes(search));
    send(res, 200, {success: true, data: {total: all.length, data: all.slice((page - 1) * limit, page * limit).map(t => ({id: t.id, name: t.name}))}});
  }
};
const open = new Set(['auth/sign-in', 'auth/sign-in-google', 'auth/login/logout', 'saml/sso/get-account-uid']);

function signedIn(res, user, account) {
  if (!account) return fail(res, 403, 'This agent belongs to no account');
  const s = signIn(user, account);
  send(res, 200, {success: true, data: {user: s.authUser, token: s.token}},
    {'auth-user': JSON.stringify(s.authUser), 'auth-token': s.token});
}

function bearer(req) {
  const m = /^Bearer\s*(.*)$/i.exec(req.headers.authorization || '');
  return m ? m[1].trim() : null;
}

/** A session for the request: 401 without a token (the app's authenticators add it then), 403 for a refused one. */
function session(req, res) {
  const token = bearer(req);
  if (token === null) { fail(res, 401, 'Authentication required'); return null; }
  const s = db.tokens[token];
  if (!s) { fail(res, 403, 'Your session has expired, please sign in again'); return null; }
  return s;
}

function upload(req, res, body, name) {
  const file = body.files.file;
  if (!file || !file.data.length) return send(res, 200, {success: null, error: 'No file received'});
  const ext = path.extname(file.name || name).replace('.', '');
  const url = storeFile(file.name || ('upload.' + ext), file.type, file.data);
  const isImage = /^image\//.test(file.type);
  send(res, 200, {success: true, data: {fileName: file.name, fileThumb: isImage ? url : '', fileUrl: url,
    fileSize: formatSize(file.data.length), filePath: url, fileExtensions: ext}});
}

function handle(req, res) {
  const url = new URL(req.url, 'http://x');
  const p = url.pathname.replace(/\/+/g, '/');
  const chunks = [];
  req.on('data', c => chunks.push(c));
  req.on('end', () => {
    try {
      const body = parseBody(req, Buffer.concat(chunks));
      url.searchParams.forEach((v, k) => { if (body.fields[k] === undefined) body.fields[k] = v; });
      let m;
      if ((m = /^\/files\/([^/]+)$/.exec(p)) && db.files[m[1]]) {
        const f = db.files[m[1]];
        res.writeHead(200, {'Content-Type': f.type, 'Content-Length': f.data.length});
        return res.end(f.data);
      }
      if ((m = /^\/api\/upload\/(.*)$/.exec(p)) && req.method === 'POST') return upload(req, res, body, decodeURIComponent(m[1]));
      if ((m = /^\/([\w-]+)$/.exec(p)) && url.searchParams.get('account_uid')) return sso(req, res, body, m[1], url.searchParams.get('account_uid'));
      if (req.method === 'POST' && p === '/admin/account') return admin(req, res, body);
      if (p === '/bare-backend-android.html') return cobrowsePage(res);
      const route = (m = /^\/api\/(.+?)\/?$/.exec(p)) && m[1];
      if (!route || !rest[route]) return send(res, 404, {success: false, error: 'Not found: ' + p});
      let s = null;
      if (!open.has(route) && !(s = session(req, res))) return;
      rest[route](req, res, body, s);
    } catch (e) {
      console.error(e);
      send(res, 500, {success: false, error: String(e.message || e)});
    }
  });
}

/** The SSO provider's page: a sign-in form; once signed in, callFromApp() hands the app its session. */
function sso(req, res, body, type, uid) {
  const account = db.account(uid);
  let session = null;
  let error = '';
  if (req.method === 'POST') {
    const user = db.users.find(u => u.email.toLowerCase() === String(body.fields.email || '').toLowerCase());
    if (user && account && user.password === body.fields.password && db.member(user.id, account.id)) {
      const s = signIn(user, account);
      session = {api_token: s.token, currentUser: JSON.stringify(Object.assign({username: (user.first_name + ' ' + user.last_name).trim()}, s.authUser))};
    } else error = 'Invalid email or password';
  }
  const html = '<!doctype html><html><body><h3>' + type + ' sign-in: ' + (account ? account.name : 'unknown account') + '</h3>' +
    (session ? '<p>Signed in.</p>' : '<form method="post"><input name="email" placeholder="Email"><input name="password" type="password">' +
      '<button>Sign in</button></form><p>' + error + '</p>') +
    '<script>function callFromApp(){return ' + JSON.stringify(session) + ';}</script></body></html>';
  res.writeHead(200, {'Content-Type': 'text/html; charset=utf-8'});
  res.end(html);
}

/**
 * The agent's co-browse page (CobrowseActivity): the app calls android_init(account, email, key)
 * and android_cobrowse_chat(chatId); the page keeps and shows them.
 */
function cobrowsePage(res) {
  res.writeHead(200, {'Content-Type': 'text/html; charset=utf-8'});
  res.end('<!doctype html><html><body><h3>Co-browse</h3><p id="s">Waiting for the app</p><script>' +
    'var session={};function show(){document.getElementById("s").textContent=JSON.stringify(session);}' +
    'function android_init(a,e,k){session.account=a;session.email=e;session.key=k;show();}' +
    'function android_cobrowse_chat(c){session.chat=c;show();}' +
    'function callFromAppWithReturn(){return JSON.stringify(session);}</script></body></html>');
}

/** For tests only: changes an account's settings or limits (paid features are off unless asked for here). */
function admin(req, res, body) {
  const a = db.account(body.fields.account);
  if (!a) return send(res, 404, {success: false, error: 'No such account'});
  Object.assign(a.settings, body.fields.settings || {});
  Object.assign(a.limits, body.fields.limits || {});
  send(res, 200, {success: true, data: {uid: a.uid, settings: a.settings, limits: a.limits}});
}

const server = http.createServer(handle);
sio.attach(server, db);
server.listen(Number(process.argv[2] || process.env.PORT || 0), '127.0.0.1', () => {
  console.log('LISTENING ' + server.address().port);
});
